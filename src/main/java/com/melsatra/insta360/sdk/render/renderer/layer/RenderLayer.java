/*
 * Shows an offscreen render target as a rectangular panel on the viewport, with the panel given in
 * viewport pixels as left, top, width and height. The constructor turns that rectangle into a
 * scale and centre offset on the quad. It then builds a material and creates a render target of
 * the panel's pixel size, and binds that target's texture to the material. onSizeChanged later
 * rescales the panel and its target. onKeyUp hit-tests touches and reports where inside the panel
 * they landed.
 */
package com.melsatra.insta360.sdk.render.renderer.layer;

import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.melsatra.insta360.arutils.utils.ArLog;
import com.melsatra.insta360.sdk.R;

import java.util.HashMap;
import java.util.Map;

import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.shaders.FragmentShader;
import org.rajawali3d.materials.shaders.VertexShader;
import org.rajawali3d.primitives.ScreenQuad;

public class RenderLayer extends ScreenQuad{

    protected Map<String,org.rajawali3d.renderer.RenderTarget> renderTargets;
    protected org.rajawali3d.renderer.RenderTarget renderTarget;
    protected double screenX;
    protected double screenY;
    protected double width;
    protected double height;

    protected double viewportWidth;
    protected double viewportHeight;

    private Material material;
    private OnClickListener clickListener;

    protected String layerName;
    protected String title;
    public RenderLayer(String name, String title, double screenX, double screenY,
                       double width, double height, double viewportWidth, double viewportHeight){
        this(name,title,screenX,screenY,width,height,viewportWidth,viewportHeight,false);
    }

    public RenderLayer(String name,String title,double screenX, double screenY,
                       double width, double height, double viewportWidth, double viewportHeight, boolean transparent){
        super();

        layerName = name;
        renderTargets = new HashMap<String,org.rajawali3d.renderer.RenderTarget>();
        ArLog.log("xym","x :"+screenX +" y:"+screenY+" width:"+width+" height:"+height+" viewportwidth:"+viewportWidth +
                "viewPortHeight:" + viewportHeight);
        this.title = title;
        this.screenX = screenX;
        this.screenY = screenY;
        this.width = width;
        this.height = height;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;

        setName(title);

        // Order matters: layout reads the fields set above, and createRenderTarget needs width and
        // height. setMaterial and bindTexture need the material and the target made by the two
        // calls before them.
        layout();
        createMaterial(transparent);
        createRenderTarget();
        setMaterial(material);

        bindTexture(material,renderTarget);
    }

    /**
     * Hit-tests the event against the rectangle, edges included, in the same pixel space as
     * screenX and screenY. A hit is passed on as a fraction of the panel: screenX 100, width 200
     * and x 150 give 0.25. Any hit returns true, even with no listener; a hidden layer or an
     * outside point returns false.
     */
    public boolean onKeyUp(MotionEvent event){
        if(!isVisible())return false;
        if(event.getX() >= screenX && event.getX() <= screenX + width &&
                event.getY() >= screenY && event.getY() <= screenY + height){
            Log.i(getName(),"mX:"+screenX+" mY:"+screenY+" mWidth:"+width+" mHeight:"+height);
            Log.i(getName(),"x:"+event.getX()+" y:"+event.getY());
            if(clickListener != null){
                double resultX = (event.getX() - screenX) / width;
                double resultY = (event.getY() - screenY) / height;
                clickListener.onClick(resultX,resultY);
            }
            return true;
        }
        return false;
    }

    // Maps the layer's screen rectangle onto a scale and offset relative to the viewport
    private void layout(){
        // Scale is the panel's share of the viewport: a 500x250 panel on a 1000x500 viewport gets
        // 0.5 on both axes.
        setScaleX(width / viewportWidth);
        setScaleY(height / viewportHeight);
        double centerX = screenX + (width / 2.0);
        double centerY = screenY + (height / 2.0);

        double viewportCenterX = viewportWidth / 2.0;
        double viewportCenterY = viewportHeight / 2.0;

        // Offset of the panel centre from the viewport centre, as a fraction of the viewport. A
        // 500x250 panel at (0,0) on that viewport has its centre at (250,125), giving x = -0.25
        // and y = 0.25. y is negated so a panel above the middle gets a positive offset.
        double x = (centerX - viewportCenterX)/viewportWidth;
        double y = -(centerY - viewportCenterY)/viewportHeight;

        setX(x);
        setY(y);
    }

    /**
     * The transparent path uses the vr shader sources as written, since setNeedsBuild(false) stops
     * Rajawali generating shader code, and marks the quad transparent. Colour influence 0 leaves
     * only texture colour in both paths.
     */
    private void createMaterial(boolean isTransparency){
        if(isTransparency){
            VertexShader vertexShader = new VertexShader(R.raw.vr_vertex_shader);
            FragmentShader fragmentShader = new FragmentShader(R.raw.vr1_fragment_shader);
            vertexShader.setNeedsBuild(false);
            fragmentShader.setNeedsBuild(false);
            material = new Material(vertexShader, fragmentShader);
            material.setColorInfluence((float) 0);
            setTransparent(true);
        }else{
            material = new Material();
            material.setColorInfluence((float) 0);
        }
    }

    private void createRenderTarget(){
        // The int cast truncates, so a 333.7-pixel width gives a 333-pixel target. Fullscreen is
        // set only when the panel size equals the viewport exactly.
        renderTarget = new org.rajawali3d.renderer.RenderTarget(layerName, (int)width, (int)height);
        if(viewportWidth == width && viewportHeight == height){
            renderTarget.setFullscreen(true);
        }else{
            renderTarget.setFullscreen(false);
        }
    }

    /**
     * A TextureException is printed and swallowed, leaving the material without the target
     * texture.
     */
    public void bindTexture(Material material,org.rajawali3d.renderer.RenderTarget renderTarget){
        try {
            material.addTexture(renderTarget.getTexture());
        } catch (org.rajawali3d.materials.textures.ATexture.TextureException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the panel's fraction of the viewport from layout: with scale 0.5, a new 1200-pixel
     * viewport width gives a 600-pixel panel. The target and its texture are resized and reloaded
     * only when the truncated size changes. screenX and screenY keep their values.
     */
    public void onSizeChanged(int viewPortWidth, int viewPortHeight){
        viewportWidth = viewPortWidth;
        viewportHeight = viewPortHeight;
        width = viewportWidth * getScaleX();
        height = viewportHeight * getScaleY();
        if(renderTarget.getWidth() != (int)width || renderTarget.getHeight() != (int)height){
            renderTarget.setWidth((int) width);
            renderTarget.setHeight((int) height);
            renderTarget.getTexture().resize((int) width, (int) height);
            Log.i("BasePanoRenderer","taskResize : name " +renderTarget.getTexture().getTextureName() + " o:" + renderTarget.getTexture().getOwnerIdentity());
            renderTarget.reload();
            Log.i("BasePanoRenderer","reload : name " +renderTarget.getTexture().getTextureName() + " o:" + renderTarget.getTexture().getOwnerIdentity());
        }
    }

    public void setViewPortSize(){
        GLES20.glViewport(0,0, (int)width, (int)height);
    }

    public org.rajawali3d.renderer.RenderTarget getRenderTarget(){
        return renderTarget;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getScreenX() {
        return screenX;
    }

    public double getScreenY() {
        return screenY;
    }

    @Override
    public void destroy() {
    }

    public void setOnClickListener(OnClickListener listener){
        clickListener = listener;
    }

    public interface OnClickListener{
        void onClick(double x,double y);
    }
}
