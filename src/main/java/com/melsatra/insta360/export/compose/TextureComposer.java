/*
 * Runs an ARCompose export of a panoramic image or video, rendering each frame through a pano
 * renderer. Callers configure it through setters, then call prepare or composeSync. prepare checks
 * the settings, writes the ARCompose options and installs a TextureAdapter at the GLStitched
 * stage. That adapter later calls back into createRenderer, which chooses a render strategy and
 * model from the export mode, the source's stitched state and its metadata. prepare and release
 * synchronize on the same lock. The sticker and color filter are created on the first
 * createRenderer call and reused for any later renderer.
 */
package com.melsatra.insta360.export.compose;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.melsatra.android.gpuimage.GPUImageFilter;
import com.melsatra.android.gpuimage.extra.impl.NormalFilter;
import com.melsatra.arcompose.ARCompose;
import com.melsatra.insta360.arutils.metadata.ARMetadata;
import com.melsatra.insta360.arutils.metadata.ARMetadataRetriever;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.source.SourceFactory;
import com.melsatra.insta360.arutils.source.SphericalType;
import com.melsatra.insta360.arutils.utils.FilterUtils;
import com.melsatra.insta360.export.encode.ComposeOptions;
import com.melsatra.insta360.export.services.ExportException;
import com.melsatra.insta360.sdk.render.renderer.Insta360PanoRenderer;
import com.melsatra.insta360.sdk.render.renderer.filter.RajawaliFilterAdapter;
import com.melsatra.insta360.sdk.render.renderer.model.DoublePlanarStitchModel;
import com.melsatra.insta360.sdk.render.renderer.model.PlanarModel;
import com.melsatra.insta360.sdk.render.renderer.model.PlanarParallaxModel;
import com.melsatra.insta360.sdk.render.renderer.model.PlanarStitchModel;
import com.melsatra.insta360.sdk.render.renderer.model.RenderModel;
import com.melsatra.insta360.sdk.render.renderer.model.SphericalModel;
import com.melsatra.insta360.sdk.render.renderer.model.SphericalStitchModel;
import com.melsatra.insta360.sdk.render.renderer.model.sticker.ISticker;
import com.melsatra.insta360.sdk.render.renderer.model.sticker.StickerFactory;
import com.melsatra.insta360.sdk.render.renderer.model.sticker.StickerInfo;
import com.melsatra.insta360.sdk.render.renderer.screen.SingleScreen;
import com.melsatra.insta360.sdk.render.renderer.strategy.BaseRenderEffectStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.FishEyeStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.LittleStarStrategy;
import com.melsatra.insta360.sdk.render.renderer.strategy.MagicBallStrategy;

import org.rajawali3d.math.Matrix4;

import java.util.Locale;

public class TextureComposer implements RendererFactory2 {

    private ARCompose compose;
    private String inputPath, outputPath;
    /**
     * Defaults to 100 and is passed to the JPEG encoder unchanged, only in image modes.
     */
    private int jpegQuality = 100;
    private int bitrate;
    private int targetWidth, targetHeight;
    private Context context;
    private TextureAdapter textureFilter;
    private int exportMode;
    private double fovX, fovY;
    /**
     * Package-private so RenderSceneTask can read it as the scene background color.
     */
    int renderIndex;
    /**
     * Both matrices are handed to most planar models and to every spherical model; the setters
     * replace these instances.
     */
    private Matrix4 preMatrix = new Matrix4();
    private Matrix4 postMatrix = new Matrix4();
    private String extraInfo;
    private ISticker sticker;
    private StickerInfo stickerInfo;
    private GPUImageFilter colorFilter;
    /**
     * A one-element array used only as the monitor shared by prepare and release.
     */
    private int[] lock = new int[1];

    public double getFovY() {
        return fovY;
    }

    public TextureComposer(Context context, int mode) {
        this.context = context;
        exportMode = mode;
        // ARCompose is bound to the constructing thread's Looper; Looper.myLooper() is null on a
        // thread that has none.
        compose = new ARCompose(Looper.myLooper());
    }

    @Override
    public Insta360PanoRenderer createRenderer(DataSource source) {
        Insta360PanoRenderer panoRenderer = new Insta360PanoRenderer(context);
        // extraInfo replaces the source path before isLoaded is checked, just as prepare does.
        if (!TextUtils.isEmpty(extraInfo)) {
            source.setPath(extraInfo);
        }
        RenderModel renderModel;
        BaseRenderEffectStrategy strategy;
        // Planar modes (100 and 102) always use a default FishEyeStrategy; only the model varies.
        if (ComposeOptions.isPlanarMode(exportMode)) {
            strategy = new FishEyeStrategy();
            ARMetadata metadata = ARMetadataRetriever.getInstance().getARMetadata(source.getData().toString(), source.getType());
            if (source.isLoaded()) {
                // A stitched stereo source gets DoublePlanarStitchModel. Otherwise a square
                // positive target such as 2048x2048 gets PlanarParallaxModel, and a target such as
                // 3840x1920 gets PlanarStitchModel with the matrices.
                if (metadata.getComment() != null && metadata.getComment().equals("stereo")) {
                    renderModel = new DoublePlanarStitchModel(panoRenderer.getId());
                } else {
                    if (targetWidth == targetHeight && targetHeight > 0) {
                        renderModel = new PlanarParallaxModel(panoRenderer.getId());
                    } else {
                        renderModel = new PlanarStitchModel(panoRenderer.getId());
                        renderModel.setPreMatrix(preMatrix);
                        renderModel.setPostMatrix(postMatrix);
                    }
                }
            } else {
                // For an unstitched source the metadata aspect ratio picks the model. For example,
                // 3000x3000 gives exactly 1 and the PlanarModel moved to y = -1. A height of 0
                // yields Infinity or NaN, which never equals 1.
                float ratio = metadata.getWidth() * 1.f / metadata.getHeight();
                if (ratio == 1) {
                    PlanarModel model = new PlanarModel(panoRenderer.getId(), 4f, 4f, 4, 2);
                    model.buildModel(panoRenderer.getId(), source);
                    model.setY(-1);
                    renderModel = model;
                } else {
                    renderModel = new PlanarModel(panoRenderer.getId());
                    renderModel.setPreMatrix(preMatrix);
                    renderModel.setPostMatrix(postMatrix);
                }
            }

        } else {
            // Modes 101 and 104 use LittleStarStrategy, and modes 103 and 105 use
            // MagicBallStrategy. Any other non-planar mode uses FishEyeStrategy. The custom FOV is
            // passed only when both fovX and fovY are positive; otherwise the strategy's defaults
            // apply.
            if (exportMode == 101 || exportMode == 104) {
                if (fovX > 0 && fovY > 0) {
                    strategy = new LittleStarStrategy(fovX, fovY, -1, -1, 0);
                } else {
                    strategy = new LittleStarStrategy();
                }
            } else if (exportMode == 103 || exportMode == 105) {
                if (fovX > 0 && fovY > 0) {
                    strategy = new MagicBallStrategy(fovX, fovY);
                } else {
                    strategy = new MagicBallStrategy();
                }
            } else {
                if (fovX > 0 && fovY > 0) {
                    strategy = new FishEyeStrategy(fovX, fovY);
                } else {
                    strategy = new FishEyeStrategy();
                }
            }
            // Stitched sources get SphericalStitchModel and others get SphericalModel; both
            // receive the pre and post matrices.
            if (source.isLoaded()) {
                renderModel = new SphericalStitchModel(panoRenderer.getId());
                renderModel.setPreMatrix(preMatrix);
                renderModel.setPostMatrix(postMatrix);
            } else {
                renderModel = new SphericalModel(panoRenderer.getId());
                renderModel.setPreMatrix(preMatrix);
                renderModel.setPostMatrix(postMatrix);
            }
        }
        // A sticker given through setSticker always wins. Otherwise one is built from stickerInfo
        // on the first call: planar modes use createPlanarLogo without a center, spherical modes
        // use createByAngle with one.
        if (sticker == null) {
            if (stickerInfo != null) {
                if (ComposeOptions.isPlanarMode(exportMode)) {
                    sticker = StickerFactory.createPlanarLogo(context, panoRenderer.getId(), stickerInfo.getName(), stickerInfo.getResid(), stickerInfo.getAngle(), stickerInfo.getRotation());
                } else {
                    sticker = StickerFactory.createByAngle(context, panoRenderer.getId(), stickerInfo.getName(), stickerInfo.getResid(), stickerInfo.getAngle(), stickerInfo.getCenter(), stickerInfo.getRotation());
                }
            }
        }
        if (sticker != null) {
            renderModel.getStickerManager().addSticker(sticker.getName(), sticker);
        }

        panoRenderer.init(strategy, null, renderModel, new SingleScreen());

        // When no filter was set, one is looked up from the source's data string, with
        // NormalFilter as the fallback; the result is kept for later calls.
        if (colorFilter == null) {
            colorFilter = FilterUtils.createFilter(context, source.getData().toString());
            if (colorFilter == null) {
                colorFilter = new NormalFilter(context);
            }
        }

        // Queued after init, so the background color is applied by the renderer rather than during
        // construction.
        panoRenderer.internalOfferTask(new RenderSceneTask(this, panoRenderer));

        // Added as the final post-processing pass; TextureAdapter.init expects it last when it
        // sets yFlip.
        RajawaliFilterAdapter rajawaliFilterAdapter = new RajawaliFilterAdapter(panoRenderer, colorFilter);

        panoRenderer.getPostProcessingManager().addPass(rajawaliFilterAdapter);


        return panoRenderer;
    }

    public void setFovX(double fovXDegree) {
        fovX = fovXDegree;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setColorFilter(GPUImageFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    public void setOnCompleteListener(ARCompose.OnCompleteListener completeListener) {
        if (compose != null) {
            compose.setOnCompleteListener(completeListener);
        }
    }

    public void setOnErrorListener(ARCompose.OnErrorListener errorListener) {
        if (compose != null) {
            compose.setOnErrorListener(errorListener);
        }
    }

    public void setOnProgressListener(ARCompose.OnProgressListener progressListener) {
        if (compose != null) {
            compose.setOnProgressListener(progressListener);
        }
    }

    public void setSticker(ISticker sticker) {
        this.sticker = sticker;
    }

    public void setStickerInfo(StickerInfo stickerInfo) {
        this.stickerInfo = stickerInfo;
    }

    public void setInputPath(String input) {
        inputPath = input;
    }

    public void setPreMatrix(Matrix4 pre) {
        preMatrix = pre;
    }

    public ARCompose getCompose() {
        return compose;
    }

    public void setFovY(double fovY) {
        this.fovY = fovY;
    }

    public void setTargetHeight(int height) {
        this.targetHeight = height;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setPostMatrix(Matrix4 post) {
        this.postMatrix = post;
    }

    /**
     * Throws ExportException when the input, output or mode is missing, or when compose or context
     * is null, as they are after release.
     */
    public void prepare() throws ExportException {
        synchronized (lock) {
            if (inputPath == null || outputPath == null || exportMode == 0) {
                throw new ExportException("compose input or output has null value!!");
            } else {
                if (compose == null || context == null) {
                    Log.e("ARTextureComposer", "mARCompose or mContext is null!!");
                    throw new ExportException("arCompose is null or context is null !!");
                }
                DataSource source = SourceFactory.createFromPath(inputPath);
                // Input width and height come from metadata read before extraInfo is applied to
                // the source.
                int inputWidth = ARMetadataRetriever.getInstance().getARMetadata(source.getData().toString(), source.getType()).getWidth();
                int inputHeight = ARMetadataRetriever.getInstance().getARMetadata(source.getData().toString(), source.getType()).getHeight();
                if (!TextUtils.isEmpty(extraInfo)) {
                    source.setPath(extraInfo);
                }

                boolean isStitched = source.isLoaded();
                String type = ARMetadataRetriever.getInstance().getComment(inputPath, source.getType());
                compose.setDataSource(inputPath, null);

                // The adapter receives this composer as its factory, so no renderer exists until
                // ARCompose calls the adapter's init.
                textureFilter = new TextureAdapter(context, inputPath, this);
                compose.setTextureFilter(ARCompose.FilterApplyStage.GLStitched, textureFilter, true);
                // Video modes require a nonzero bitrate; a target width is set only when it is
                // positive.
                if (ComposeOptions.isVideoMode(exportMode)) {
                    if (bitrate == 0) {
                        throw new ExportException("compose bitrate is zero !!");
                    }
                    ComposeOptions.setPlanarVideoOptions(compose, targetHeight, bitrate);
                    if (targetWidth > 0) {
                        compose.setOption(String.format(Locale.US, "ARCompose:TargetWidth=%d", targetWidth));
                    }
                } else {
                    ComposeOptions.setPlanarImageOptions(compose, targetHeight);
                    // A square input forces the target width to twice targetHeight, e.g. 1920
                    // gives 3840. Otherwise the target width is set only when it is positive.
                    float ratio = inputWidth * 1f / inputHeight;
                    if (ratio == 1) {
                        compose.setOption(String.format(Locale.US, "ARCompose:TargetWidth=%d", targetHeight * 2));
                    } else {
                        if (targetWidth > 0) {
                            compose.setOption(String.format(Locale.US, "ARCompose:TargetWidth=%d", targetWidth));
                        }
                    }
                    compose.setOption("FFEncoder:JpegTurboEncodingQuality=" + jpegQuality);
                    Log.i("xym", "export image quality:" + jpegQuality);
                }
                // The spherical type is written only in planar modes. Stitched stereo gives
                // top-bottom for a square positive target and left-right otherwise. Stitched mono
                // gives mono, and an unstitched non-NORMAL source gives its own label.
                if (isStitched) {
                    if (ComposeOptions.isPlanarMode(exportMode)) {
                        if (type != null && type.equals("stereo")) {
                            if (targetWidth == targetHeight && targetHeight > 0) {
                                compose.setOption("FFMuxer:SphericalType=" + "top-bottom");
                            } else {
                                compose.setOption("FFMuxer:SphericalType=" + "left-right");
                            }
                        } else {
                            compose.setOption("FFMuxer:SphericalType=" + "mono");
                        }
                    }
                } else {
                    if (source.getSphericalType() != SphericalType.NORMAL) {
                        if (ComposeOptions.isPlanarMode(exportMode)) {
                            compose.setOption("FFMuxer:SphericalType=" + source.getSphericalType().getLabel());
                        }
                    }
                }
                compose.setOutput(outputPath);
                // Runs only after every option and the output have been set.
                compose.open();
            }
        }
    }

    public void setTargetWidth(int width) {
        this.targetWidth = width;
    }

    public void setOutputPath(String output) {
        outputPath = output;
    }

    /**
     * Returns waitEnd's result, or -1 when prepare throws ExportException; other exceptions
     * propagate to the caller.
     */
    public int composeSync() {
        try {

            prepare();
            return compose.waitEnd();
        } catch (ExportException e) {
            Log.e("ARTextureComposer", "error:" + e.getMessage());
        }
        return -1;
    }

    public void setRenderIndex(int renderIndex) {
        this.renderIndex = renderIndex;
    }

    /**
     * Releases compose before deinitializing the adapter. Afterwards compose and context are null,
     * so a later prepare throws.
     */
    public void release() {
        synchronized (lock) {
            if (compose != null) {
                Log.i("ARTextureComposer", "realese arcompose");
                compose.release();
                compose = null;
            }
            if (textureFilter != null) {
                textureFilter.deInit();
                textureFilter = null;
            }
            context = null;
        }
    }

    /**
     * No range check is done; the value goes straight into the encoder option.
     */
    public void setJpegQuality(int quality) {
        jpegQuality = quality;
    }
}
