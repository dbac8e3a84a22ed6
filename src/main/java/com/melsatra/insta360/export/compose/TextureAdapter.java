/*
 * Connects a pano renderer to the ARCompose DirectTextureFilter contract, all on whatever EGL
 * context is current when it is called. The constructor resolves a data source from the input
 * path. init asks the factory for a renderer, wires up the target framebuffer and input texture,
 * and draws a first frame. filterToCurrentFb redraws with a new texture id on each call, and
 * deInit shuts the renderer down. init must come first, because renderer stays null until then.
 * deInit also clears the factory and the source, so the adapter cannot be initialized a second
 * time.
 */
package com.melsatra.insta360.export.compose;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.melsatra.arcompose.DirectTextureFilter;
import com.melsatra.arcompose.TextureType;
import com.melsatra.insta360.arutils.metadata.ARMetadataRetriever;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.source.SourceFactory;
import com.melsatra.insta360.arutils.source.TextureSource;
import com.melsatra.insta360.sdk.render.renderer.Insta360PanoRenderer;
import com.melsatra.insta360.sdk.render.renderer.filter.RajawaliFilterAdapter;

import org.rajawali3d.postprocessing.IPostProcessingComponent;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class TextureAdapter implements DirectTextureFilter {

    private int textureHeight;
    private RendererFactory2 rendererFactory;
    private Insta360PanoRenderer renderer;
    private int textureId;
    private int target;
    private Context context;
    private boolean initialized;
    private DataSource source;

    /**
     * The source is built only once, here. init uses it both to create the renderer and to look up
     * the metadata offset.
     */
    public TextureAdapter(Context context, String inputPath, RendererFactory2 rendererFactory) {
        this.rendererFactory = rendererFactory;
        this.context = context;
        source = SourceFactory.createFromPath(inputPath);

    }

    @Override
    public void deInit() {
        // The renderer is torn down only if init finished. The order is pause, then destroy, then
        // surface destroyed.
        if (initialized && renderer != null) {
            renderer.onPause();
            renderer.onDestroy();
            renderer.onRenderSurfaceDestroyed(null);
            renderer = null;
        }
        context = null;
        rendererFactory = null;
        source = null;
        initialized = false;
    }

    @Override
    public int filterToCurrentFb(int fb) {
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLContext context = egl10.eglGetCurrentContext();

        renderer.getTextureHolder().getTexture().setTextureId(fb);
        renderer.onRenderFrame((GL10) context.getGL());
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        return 0;
    }

    @Override
    public int init(int texture, int info, TextureType textureType, int target, boolean yFlip) {
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLContext context = egl10.eglGetCurrentContext();
        textureId = texture;
        textureHeight = info;
        renderer = rendererFactory.createRenderer(source);
        renderer.getPostProcessingManager().setTargetFb(target);
        renderer.onResume();
        renderer.onRenderSurfaceCreated(null, (GL10) context.getGL(), -1, -1);
        renderer.onRenderSurfaceSizeChanged((GL10) context.getGL(), texture, info);

        Log.i("ARCTextureAdapter", " target:" + target);
        this.target = target;

        // Wraps the incoming texture and info as a texture source. Its path is the metadata offset
        // for the input source. The flag is true only for GL2_OES textures.
        TextureSource textureSource = (TextureSource) SourceFactory.createTexture(texture, info);
        textureSource.setPath(ARMetadataRetriever.getInstance().getOffset(source.getData().toString(), source.getType()));

        textureSource.setFlag(textureType == TextureType.GL2_OES);
        renderer.setTextureDirty(textureSource);

        List<IPostProcessingComponent> list = renderer.getPostProcessingManager().getComponents();
        // With TextureComposer as the factory, the last component is the RajawaliFilterAdapter
        // that createRenderer adds last. yFlip is forwarded only when that component is such an
        // adapter.
        IPostProcessingComponent rajawaliScreenPass = list.get(list.size()-1);
        if (rajawaliScreenPass instanceof RajawaliFilterAdapter) ((RajawaliFilterAdapter) rajawaliScreenPass).setRotated(yFlip);
        Log.i("ARCTextureAdapter", " yRotated:" + yFlip);

        // The first frame is drawn before initialized is set, so if init throws here, deInit will
        // not tear down the renderer.
        renderer.onRenderFrame((GL10) context.getGL());

        initialized = true;
        return 0;
    }
}
