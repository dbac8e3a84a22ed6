/*
 * Runs a GPUImage filter or filter group as a Rajawali effect pass. On the first render the filter
 * is initialised and the full-screen quad buffers are built; size changes from setSize reach the
 * filter on the next render; each render draws the scene frame texture through the filter into
 * mTargetFb or into the off-screen render target. onDestroy queues the filter's destruction as a
 * renderer task.
 */
package com.melsatra.insta360.sdk.render.renderer.filter;

import android.opengl.GLES20;
import android.util.Log;

import com.melsatra.android.gpuimage.GPUImageFilter;
import com.melsatra.android.gpuimage.GPUImageFilterGroup;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import com.melsatra.insta360.sdk.render.renderer.BasePanoRenderer;

import org.rajawali3d.postprocessing.IPass;
import org.rajawali3d.primitives.ScreenQuad;

public class RajawaliFilterAdapter extends org.rajawali3d.postprocessing.APass {

    protected GPUImageFilter filter;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer textureBuffer;

    private boolean initialized = false;
    /**
     * Set by setSize and consumed once at the next render, so onOutputSizeChanged runs from inside
     * render.
     */
    private boolean sizeChanged = false;
    private BasePanoRenderer renderer;
    // The framebuffer drawn into when this pass goes to the screen; the served APass has none.
    protected int mTargetFb;

    /**
     * Configured as an enabled effect pass that needs a swap, does not clear, and renders to
     * screen by default.
     */
    public RajawaliFilterAdapter(BasePanoRenderer mRenderer, GPUImageFilter filter) {
        mPassType = IPass.PassType.EFFECT;
        mNeedsSwap = true;
        mClear = false;
        mEnabled = true;
        mRenderToScreen = true;
        this.filter = filter;
        this.renderer = mRenderer;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /**
     * Four corners in bottom-left, bottom-right, top-left, top-right order, with texture
     * coordinates matching one to one so the whole source texture covers the viewport; direct
     * buffers use 4 bytes per float in native order.
     */
    private void initBuffers() {
        final float vertex[] = {
                -1.0f, -1.0f,   // 0 bottom left
                1.0f, -1.0f,   // 1 bottom right
                -1.0f, 1.0f,   // 2 top left
                1.0f, 1.0f    // 3 top right
        };
        vertexBuffer = ByteBuffer.allocateDirect(vertex.length * 4).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();
        vertexBuffer.put(vertex);
        ((Buffer) vertexBuffer).position(0);

        final float texturePoint[] = {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };
        textureBuffer = ByteBuffer.allocateDirect(texturePoint.length * 4).
                order(ByteOrder.nativeOrder()).
                asFloatBuffer();
        textureBuffer.put(texturePoint);
        ((Buffer) textureBuffer).position(0);
    }

    @Override
    public void render(org.rajawali3d.scene.Scene glState, org.rajawali3d.renderer.Renderer renderer,
            ScreenQuad renderTarget, org.rajawali3d.renderer.RenderTarget geometryBufferManager, org.rajawali3d.renderer.RenderTarget sceneFrameTarget,
            long ellapsedRealTime, double deltaTime) {
        // initialized stays true from here until the task queued by onDestroy resets it.
        if (!initialized) {
            initialized = true;
            filter.init();
            initBuffers();
        }

        if (sizeChanged && filter != null) {
            sizeChanged = false;
            filter.onOutputSizeChanged(mWidth, mHeight);
        }

        // Depth test and culling are turned off so the flat quad is drawn without depth or winding
        // rejection.
        if (filter != null && initialized) {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glDisable(GLES20.GL_CULL_FACE);

            // Both branches draw the scene frame target's texture; only the destination
            // framebuffer differs.
            if (mRenderToScreen) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mTargetFb);
                GLES20.glClearColor(0f, 0f, 0f, 1f);

                filter.setTargetFb(mTargetFb);

                filter.onDraw(sceneFrameTarget.getTexture().getTextureId(), vertexBuffer, textureBuffer);
            } else {
                // Off-screen, the draw is bracketed by bind() and unbind() on geometryBufferManager
                // and targets its framebuffer instead of mTargetFb.
                geometryBufferManager.bind();

                GLES20.glClearColor(0f, 0f, 0f, 1f);

                filter.setTargetFb(geometryBufferManager.getFrameBufferHandle());
                filter.onDraw(sceneFrameTarget.getTexture().getTextureId(), vertexBuffer, textureBuffer);

                geometryBufferManager.unbind();
            }
        }

    }

    /**
     * For a group only its last merged filter gets the flag; a single filter, or a group with no
     * merged filters, gets it on itself.
     */
    public void setRotated(boolean rotated) {
        Log.i("RajawaliFilterAdapter", "yRotated:" + rotated);
        GPUImageFilter lastFilter = filter;
        if (filter instanceof GPUImageFilterGroup) {
            List<GPUImageFilter> filters = ((GPUImageFilterGroup) filter).getMergedFilters();
            if (filters.size() > 0) {
                lastFilter = filters.get(filters.size() - 1);
            }
        }
        lastFilter.setRotated(rotated);
    }

    /**
     * The base class records mWidth and mHeight; the flag defers the filter's resize to the next
     * render.
     */
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        sizeChanged = true;
    }

    /**
     * Teardown is queued on the renderer instead of running here; once the queued task has run,
     * renderer is null and later calls queue nothing.
     */
    public void onDestroy() {
        if (renderer != null) {
            renderer.internalOfferTask(new Runnable() {
                @Override
                public void run() {
                    filter.destroy();
                    filter = null;
                    initialized = false;
                    vertexBuffer = null;
                    textureBuffer = null;
                    renderer = null;
                }
            });
        }
    }

}
