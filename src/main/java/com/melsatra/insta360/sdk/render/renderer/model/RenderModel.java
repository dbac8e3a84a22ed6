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

import org.rajawali3d.c_2;
import org.rajawali3d.i.a_2;

/**
 * Root of a chain of nested empty layers. Every add, lookup and remove of children goes to the
 * innermost layer, so a transform set on an outer layer applies to all model objects.
 */
public abstract class RenderModel extends c_2 {

    public static final int DEFAULT_RADIUS = 800;
    public static final int DEFAULT_SEGMENTS_H = 50;
    public static final int DEFAULT_SEGMENTS_W = 100;


    /**
     * Depth of the layer chain. The two-argument constructor replaces it; for example, 2 gives
     * this, then layer 0, then layer 1.
     */
    private int layerCount = 3;

    protected org.rajawali3d.i.a_2[] imageMaterials = null;
    protected org.rajawali3d.i.a_2[] videoMaterials = null;
    protected c_2[] meshes = null;

    protected org.rajawali3d.i.d.a_2 currentTexture = null;
    protected boolean built = false;

    // tasks queued to run before the next render pass
    private final LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();


    protected org.rajawali3d.j.a_2 preMatrix = new org.rajawali3d.j.a_2();

    protected  org.rajawali3d.j.a_2 postMatrix = new org.rajawali3d.j.a_2();

    protected List<c_2> layers = new ArrayList<>();

    protected org.rajawali3d.d.a_2 camera;



    public c_2 getLayerAt(int i){
        return layers.get(i);
    }


    /**
     * Builds layerCount nested layers and records them outermost first, so getLayerAt(0) is the
     * outer one and the last entry holds the children. Only this constructor creates the camera.
     */
    public RenderModel(String containerName) {
        // nest empty layers; children are attached to the innermost one
        c_2 parentLayer = this;
        for (int i = 0; i < layerCount; i++) {
            c_2 child = new c_2();
            // The first layer must go through super.addChild: this class's addChild forwards to
            // the last entry of layers, which is still empty here, so get(-1) would throw.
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
     * Same layer chain with a caller-chosen depth; camera stays null here. layerCount must be at
     * least 1, or every child call fails on layers.get(-1).
     */
    public RenderModel(String containerName, int layerCount) {
        c_2 parentLayer = this;
        this.layerCount = layerCount;
        layers = new ArrayList<>();
        for (int i = 0; i < this.layerCount; i++) {
            c_2 child = new c_2();
            if(parentLayer.equals(this)) {
                super.addChild(child);
            }else{
                parentLayer.addChild(child);
            }
            layers.add(child);
            parentLayer = child;
        }

    }

    public org.rajawali3d.d.a_2 getCamera() {
        return camera;
    }


    public void setPreMatrix(org.rajawali3d.j.a_2 preMatrix) {
        this.preMatrix = preMatrix;
    }

    /**
     * The matrix is not set at once; it goes to internalOfferTask and is applied later, when the
     * task runs.
     */
    public void setPreMatrixOnGLThread(Insta360PanoRenderer renderer, final org.rajawali3d.j.a_2 preMatrix) {
        internalOfferTask(renderer, new Runnable() {
            @Override
            public void run() {
                setPreMatrix(preMatrix);
            }
        });
    }

    public  org.rajawali3d.j.a_2 getPreMatrix(){
        return preMatrix;
    }

    public void setPostMatrix(org.rajawali3d.j.a_2 postMatrix) {
        this.postMatrix = postMatrix;
    }

    public void setPostMatrixOnGLThread(Insta360PanoRenderer renderer, final org.rajawali3d.j.a_2 postMatrix) {
        internalOfferTask(renderer, new Runnable() {
            @Override
            public void run() {
                setPostMatrix(postMatrix);
            }
        });
    }

    public  org.rajawali3d.j.a_2 getPostMatrix(){
        return postMatrix;
    }

    public void switchCamera(org.rajawali3d.d.a_2 camera) {
        this.camera = camera;
    }


    /**
     * @return whether the model has already been built
     */
    public boolean hasBuild() {
        return built;
    }

    public StickerManager getStickerManager() {
        return null;
    }

    /**
     * Runs tasks first in, first out. A task queued by a running task also runs in this same pass,
     * because emptiness is checked again on each loop.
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

    /**
     * Adding takes the queue's lock so tasks can be queued from other threads.
     */
    protected void enqueueTask(Runnable task) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(task);
        }
    }

    // runs the queued tasks on the render thread before drawing
    @Override
    public void render(org.rajawali3d.d.a_2 camera, org.rajawali3d.j.a_2 vpMatrix, org.rajawali3d.j.a_2 projMatrix, org.rajawali3d.j.a_2 vMatrix, org.rajawali3d.j.a_2 parentMatrix, a_2 materialOverride) {
        runPendingTasks();
        super.render(camera, vpMatrix, projMatrix, vMatrix, parentMatrix, materialOverride);
    }


    /**
     * With no renderer, the task waits in this model's own queue and runs at the start of the next
     * render call; otherwise the renderer receives it.
     */
    public void internalOfferTask(Insta360PanoRenderer renderer, Runnable task) {
        if (renderer == null) {
            enqueueTask(task);
        } else {
            renderer.internalOfferTask(task);
        }
    }


    /**
     * Same as addChildByName: the tag is stored as the object's name, which is how getChildByTag
     * finds it again.
     */
    public void addChildByTag(String tag, c_2 object3D) {
        layers.get(layers.size() - 1).addChild(object3D);
        object3D.setName(tag);
    }

    public void addChildByName(String name, c_2 object3D) {
        layers.get(layers.size() - 1).addChild(object3D);
        object3D.setName(name);
    }

    @Override
    public void addChild(c_2 object3D) {
        layers.get(layers.size() - 1).addChild(object3D);
        object3D.setName("");
    }

    public c_2 getChildByTag(String tag) {
        return layers.get(layers.size() - 1).getChildByName(tag);
    }

    @Override
    public c_2 getChildByName(String name) {
        return layers.get(layers.size() - 1).getChildByName(name);
    }

    @Override
    public boolean removeChild(c_2 child) {
        return layers.get(layers.size() - 1).removeChild(child);
    }

    /**
     * Returns false when no child of that name is in the innermost layer.
     */
    public boolean removeChild(String name) {
        c_2 child = getChildByName(name);
        if (child != null) {
            return layers.get(layers.size() - 1).removeChild(child);
        }
        return false;
    }

    /**
     * initModel runs before initMaterial because subclasses read meshes while building materials.
     * Calls after the first are ignored while built is true.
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
     * Builds geometry only and still sets built, so a later buildModel will skip initMaterial.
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
     * Needs a built model: meshes, imageMaterials and videoMaterials must be non-null, and both
     * material arrays at least as long as meshes. Each mesh gets its video or image material,
     * chosen by texture type.
     */
    public void updateTexture(org.rajawali3d.i.d.a_2 texture) {
        ArLog.log("xym", "updateTexture:" + texture.i());
        a_2 material;

        for (int i = 0; i < meshes.length; ++i) {
            videoMaterials[i].m();
            imageMaterials[i].m();
            if (texture.j() == org.rajawali3d.i.d.a_2.c_2.VIDEO_TEXTURE) {
                material = videoMaterials[i];
            } else {
                material = imageMaterials[i];
            }
            // If the texture cannot be attached for one mesh, the error is printed and the loop
            // goes on; currentTexture is updated either way.
            try {
                material.a(texture);
                meshes[i].setMaterial(material);
            } catch (org.rajawali3d.i.d.a_2.b_2 e) {
                e.printStackTrace();
            }
        }
        currentTexture = texture;
    }

}
