/*
 * Base scene node for a panorama model. It nests a chain of empty layer nodes under itself and
 * sends every child add, lookup and removal to the innermost layer, so subclass meshes sit beneath
 * all layer transforms. Subclasses fill meshes, imageMaterials and videoMaterials in initModel and
 * initMaterial, which buildModel calls once and in that order. updateTexture then gives each mesh
 * the material that matches the texture type. Changes such as new matrices can be queued as
 * Runnables, which render runs before drawing, or passed to a renderer's own queue.
 */
package com.melsatra.insta360.sdk.render.renderer.model;

import android.util.Log;

import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.utils.ArLog;
import com.melsatra.insta360.sdk.render.renderer.Insta360PanoRenderer;
import com.melsatra.insta360.sdk.render.renderer.model.sticker.StickerManager;
import com.melsatra.insta360.sdk.render.util.ImageUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.rajawali3d.Object3D;
import org.rajawali3d.materials.Material;

public abstract class RenderModel extends Object3D {

    public static final int DEFAULT_RADIUS = 800;
    public static final int DEFAULT_SEGMENTS_H = 50;
    public static final int DEFAULT_SEGMENTS_W = 100;


    private int layerCount = 3;

    /**
     * Kept parallel to meshes by index: updateTexture uses imageMaterials[i] or videoMaterials[i]
     * for meshes[i], so all three arrays need the same length and must be filled before a texture
     * is applied.
     */
    protected org.rajawali3d.materials.Material[] imageMaterials = null;
    protected org.rajawali3d.materials.Material[] videoMaterials = null;
    protected Object3D[] meshes = null;

    protected org.rajawali3d.materials.textures.ATexture currentTexture = null;
    protected boolean built = false;

    // tasks queued to run before the next render pass
    private final LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();


    /**
     * setPreMatrix replaces this reference rather than writing into it, so anything that reads the
     * field at draw time sees the new matrix.
     */
    protected org.rajawali3d.math.Matrix4 preMatrix = new org.rajawali3d.math.Matrix4();

    protected  org.rajawali3d.math.Matrix4 postMatrix = new org.rajawali3d.math.Matrix4();

    /**
     * Outermost first: index 0 is the direct child of this model, and the last entry is the
     * innermost layer that holds all content.
     */
    protected List<Object3D> layers = new ArrayList<>();

    protected org.rajawali3d.cameras.Camera camera;



    public Object3D getLayerAt(int i){
        return layers.get(i);
    }


    public RenderModel(String containerName) {
        // nest empty layers; children are attached to the innermost one
        Object3D parentLayer = this;
        for (int i = 0; i < layerCount; i++) {
            Object3D child = new Object3D();
            // The first layer must go through super.addChild because the overridden addChild
            // targets layers.get(size - 1), which would throw on the still-empty list. With three
            // layers the chain is this -> L0 -> L1 -> L2, layers = [L0, L1, L2], and content lands
            // under L2.
            if(parentLayer.equals(this)) {
                super.addChild(child);
            }else{
                parentLayer.addChild(child);
            }
            layers.add(child);
            parentLayer = child;
        }
        camera = ImageUtils.createCamera(containerName);
    }


    /**
     * Builds the same nesting with a depth chosen by the caller, but creates no camera, so
     * getCamera returns null until switchCamera sets one.
     */
    public RenderModel(String containerName, int layerCount) {
        Object3D parentLayer = this;
        this.layerCount = layerCount;
        layers = new ArrayList<>();
        for (int i = 0; i < this.layerCount; i++) {
            Object3D child = new Object3D();
            if(parentLayer.equals(this)) {
                super.addChild(child);
            }else{
                parentLayer.addChild(child);
            }
            layers.add(child);
            parentLayer = child;
        }

    }

    public org.rajawali3d.cameras.Camera getCamera() {
        return camera;
    }


    public void setPreMatrix(org.rajawali3d.math.Matrix4 preMatrix) {
        this.preMatrix = preMatrix;
    }

    /**
     * The task calls setPreMatrix virtually, so subclass overrides such as the sticker update in
     * SphericalRenderModel also run when the task runs.
     */
    public void setPreMatrixOnGLThread(Insta360PanoRenderer renderer, final org.rajawali3d.math.Matrix4 preMatrix) {
        internalOfferTask(renderer, new Runnable() {
            @Override
            public void run() {
                setPreMatrix(preMatrix);
            }
        });
    }

    public  org.rajawali3d.math.Matrix4 getPreMatrix(){
        return preMatrix;
    }

    public void setPostMatrix(org.rajawali3d.math.Matrix4 postMatrix) {
        this.postMatrix = postMatrix;
    }

    public void setPostMatrixOnGLThread(Insta360PanoRenderer renderer, final org.rajawali3d.math.Matrix4 postMatrix) {
        internalOfferTask(renderer, new Runnable() {
            @Override
            public void run() {
                setPostMatrix(postMatrix);
            }
        });
    }

    public  org.rajawali3d.math.Matrix4 getPostMatrix(){
        return postMatrix;
    }

    public void switchCamera(org.rajawali3d.cameras.Camera camera) {
        this.camera = camera;
    }


    /**
     * @return whether the model has already been built
     */
    public boolean hasBuild() {
        return built;
    }

    /**
     * The base class has no sticker support; SphericalRenderModel returns a real manager.
     */
    public StickerManager getStickerManager() {
        return null;
    }

    /**
     * Drains the queue in FIFO order. isEmpty is checked on every pass, so a task that enqueues
     * another task has it run in the same drain.
     */
    protected void runPendingTasks() {
        for (; ; ) {
            final Runnable task;
            if (pendingTasks.isEmpty()) {
                break;
            }
            task = pendingTasks.removeFirst();
            task.run();
        }
    }

    protected void enqueueTask(Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(task);
        }
    }

    // runs the queued tasks on the render thread before drawing
    @Override
    public void render(org.rajawali3d.cameras.Camera camera, org.rajawali3d.math.Matrix4 vpMatrix, org.rajawali3d.math.Matrix4 projMatrix, org.rajawali3d.math.Matrix4 vMatrix, org.rajawali3d.math.Matrix4 parentMatrix, Material materialOverride) {
        // Queued tasks run before super.render, so changes queued since the last frame show up in
        // this frame's draw.
        runPendingTasks();
        super.render(camera, vpMatrix, projMatrix, vMatrix, parentMatrix, materialOverride);
    }


    /**
     * With no renderer, the task waits in this model's queue until its next render call. Otherwise
     * it goes to the renderer's own queue.
     */
    public void internalOfferTask(Insta360PanoRenderer renderer, Runnable task) {
        if (renderer == null) {
            enqueueTask(task);
        } else {
            renderer.internalOfferTask(task);
        }
    }


    /**
     * Works the same as addChildByName: the object goes into the innermost layer and gets a name,
     * so getChildByName or removeChild(String) can find it later.
     */
    public void addChildByTag(String tag, Object3D object3D) {
        layers.get(layers.size() - 1).addChild(object3D);
        object3D.setName(tag);
    }

    public void addChildByName(String name, Object3D object3D) {
        layers.get(layers.size() - 1).addChild(object3D);
        object3D.setName(name);
    }

    /**
     * Also sets the name to an empty string, replacing any name the object already had.
     */
    @Override
    public void addChild(Object3D object3D) {
        layers.get(layers.size() - 1).addChild(object3D);
        object3D.setName("");
    }

    public Object3D getChildByTag(String tag) {
        return layers.get(layers.size() - 1).getChildByName(tag);
    }

    /**
     * Searches only the innermost layer, so objects attached to a mesh or to an outer layer are
     * not found.
     */
    @Override
    public Object3D getChildByName(String name) {
        return layers.get(layers.size() - 1).getChildByName(name);
    }

    @Override
    public boolean removeChild(Object3D child) {
        return layers.get(layers.size() - 1).removeChild(child);
    }

    public boolean removeChild(String name) {
        Object3D child = getChildByName(name);
        if (child != null) {
            return layers.get(layers.size() - 1).removeChild(child);
        }
        return false;
    }

    /**
     * initModel must run before initMaterial because subclasses read meshes there, for example the
     * plane width, the mesh count or the logo planes. Later calls do nothing while built is true.
     */
    public void buildModel(String containerName, DataSource ds) {
        if (!built) {
            ArLog.log("jason", "before init model");
            initModel(ds);
            ArLog.log("jason", "before init material");
            initMaterial(containerName, ds);
            ArLog.log("jason", "after init material");
            built = true;
        }
    }

    /**
     * Builds geometry only. Because it also sets built, a later buildModel call skips
     * initMaterial, so materials stay unset on this path.
     */
    public void updateModel(DataSource ds) {
        if (!built) {
            Log.i("cccc", "updateModel initModel");
            initModel(ds);
            Log.i("cccc", "updateModel initModele");
            built = true;
        }
    }

    public boolean is3DModel() {
        return false;
    }

    public abstract void initModel(DataSource ds);

    public abstract void initMaterial(String containerName, DataSource ds);

    public void deInit() {

    }


    /**
     * Requires the mesh and material arrays to be filled. For each mesh both materials are unbound
     * first. A VIDEO_TEXTURE goes to the video material and any other type goes to the image
     * material, which is then assigned to the mesh. A TextureException is printed and the loop
     * moves on to the next mesh; currentTexture is updated either way.
     */
    public void updateTexture(org.rajawali3d.materials.textures.ATexture texture) {
        ArLog.log("xym", "updateTexture:" + texture.getTextureName());
        Material material;

        for (int i = 0; i < meshes.length; ++i) {
            videoMaterials[i].unbindTextures();
            imageMaterials[i].unbindTextures();
            if (texture.getTextureType() == org.rajawali3d.materials.textures.ATexture.TextureType.VIDEO_TEXTURE) {
                material = videoMaterials[i];
            } else {
                material = imageMaterials[i];
            }
            try {
                material.addTexture(texture);
                meshes[i].setMaterial(material);
            } catch (org.rajawali3d.materials.textures.ATexture.TextureException e) {
                e.printStackTrace();
            }
        }
        currentTexture = texture;
    }

}
