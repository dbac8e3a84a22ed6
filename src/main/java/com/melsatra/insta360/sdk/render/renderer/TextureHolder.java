/*
 * Keeps the one texture a renderer samples and the player that feeds video into it. initTexture
 * builds a bitmap Texture or a StreamingTexture from the DataSource type, setDataSource hands the
 * player a descriptor, URI or string picked by the source prefix, and updateStreamingTexture pulls
 * new frames on each draw while playing. reloadTexture, recycleTexture and releaseTexture detach
 * the player's surface and re-initialise the player so a new StreamingTexture can bind to it,
 * while release() unhooks every listener and the player at end of life. release() also nulls
 * context, so setDataSource and IMAGE sources must run before it.
 */
package com.melsatra.insta360.sdk.render.renderer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.Log;

import com.melsatra.insta360.arutils.error.ArutilsException;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.source.ImageSource;
import com.melsatra.insta360.arutils.source.TextureSource;
import com.melsatra.insta360.arutils.utils.ArLog;
import com.melsatra.insta360.sdk.render.player.PlayerDelegate;

import java.io.IOException;

import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.materials.textures.TextureManager;
import org.rajawali3d.materials.textures.StreamingTexture;

/**
 * Holds one renderer's source texture. VIDEO and LIVE_STREAM sources get a StreamingTexture bound to
 * the delegate's player, so texture and player are released together.
 */
public class TextureHolder {

    private Context context;
    /**
     * Set by initTexture or setTexture and null before either runs; releaseTexture treats null
     * like a player texture because null is not a Texture.
     */
    private ATexture texture;
    private String sourceUri;
    private PlayerDelegate playerDelegate;
    /**
     * Attached to the StreamingTexture's SurfaceTexture in updateStreamingTexture, not when the
     * texture is created.
     */
    private SurfaceTexture.OnFrameAvailableListener frameListener;

    public TextureHolder(String sourceUri, Context context, PlayerDelegate playerDelegate,
            SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        this.context = context;
        this.sourceUri = sourceUri;
        this.playerDelegate = playerDelegate;
        frameListener = onFrameAvailableListener;
    }

    /**
     * Final teardown: destroy first, then null every listener so no later callback reaches this
     * holder, then detach the player's surface and drop the player. The texture is left as it is;
     * with a null delegate only context is cleared.
     */
    public void release() {
        context = null;
        if (playerDelegate == null) {
            return;
        }
        playerDelegate.destroy();
        playerDelegate.setOnPreparedListener(null);
        playerDelegate.setOnCompletionListener(null);
        playerDelegate.setOnSeekCompleteListener(null);
        playerDelegate.setOnErrorListener(null);
        playerDelegate.setOnStateChangedListener(null);
        if (playerDelegate.getPlayer() != null) {
            if (playerDelegate.getPlayer().getSurface() != null) {
                playerDelegate.getPlayer().setSurface(null);
            }
            playerDelegate.setPlayer(null);
        }
    }

    /**
     * Chooses how the player opens the source from its prefix: asset path, raw resource id, file
     * URI, or any other string passed straight through. With no player nothing is set, but asset
     * and resource descriptors are still opened and closed.
     */
    public void setDataSource(String dataSource) {
        if (dataSource.startsWith("Assets://")) {
            try {
                AssetFileDescriptor fd = context.getAssets()
                        .openFd(dataSource.replace("Assets://", ""));
                if (fd != null) {
                    if (playerDelegate.getPlayer() != null) {
                        playerDelegate.getPlayer().setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    }
                    // The player has been given the descriptor's offset and length, so the
                    // descriptor is closed straight away.
                    fd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (dataSource.startsWith("Resources://")) {
            int resid = Integer.parseInt(dataSource.replace("Resources://", ""));
            AssetFileDescriptor fd = context.getResources().openRawResourceFd(resid);
            if (fd != null) {
                if (playerDelegate.getPlayer() != null) {
                    playerDelegate.getPlayer().setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (dataSource.toLowerCase().startsWith("file://")) {
            if (playerDelegate.getPlayer() != null) {
                playerDelegate.getPlayer().setDataSource(context, Uri.parse(dataSource));
            }
        } else {
            if (playerDelegate.getPlayer() != null) {
                playerDelegate.getPlayer().setDataSource(dataSource);
            }
        }
    }

    /**
     * A bitmap is recycled only if it is not already recycled. For a StreamingTexture, the player is
     * destroyed and then re-initialised, so the delegate never keeps a destroyed player.
     */
    public void recycleTexture() {
        if (texture != null) {
            // Every non-null texture is marked for recycling, whatever its type; a null texture
            // skips the whole method.
            texture.shouldRecycle(true);
            if (texture instanceof Texture) { // bitmap类型
                Bitmap bitmap = ((Texture) texture).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    Log.i("BasePanoRenderer", "recycle bitmap recycleTexture");
                    bitmap.recycle();
                }
            } else if (texture instanceof StreamingTexture) {// video类型
                if (playerDelegate.getPlayer() != null) {
                    playerDelegate.getPlayer().setSurface(null);
                    playerDelegate.getPlayer().destroy();
                    playerDelegate.getPlayer().initPlayer();
                }
            }
        }
    }

    public PlayerDelegate getPlayerDelegate() {
        return playerDelegate;
    }

    /**
     * The old texture is captured before releaseTexture(). The finally block runs shouldRecycle(true)
     * and both TextureManager calls on it whether initTexture succeeds or throws. There must already
     * be a texture, or the finally block fails on null.
     */
    public void reloadTexture(Insta360PanoRenderer renderer, DataSource dataSource)
            throws ArutilsException {
        ATexture oldTexture = this.texture;
        releaseTexture();

        try {
            // If dataSource is null or initTexture throws before assigning, this.texture still
            // refers to the old texture that the finally block removes.
            initTexture(renderer, dataSource);
        } catch (ArutilsException e) {
            throw e;
        } finally {
            oldTexture.shouldRecycle(true);
            TextureManager.getInstance().removeTexture(oldTexture);
            TextureManager.getInstance().taskRemove(oldTexture);
        }

    }

    /**
     * Anything that is not a Texture is taken for a player's texture.
     * The bitmap branch only logs and leaves the Bitmap untouched.
     */
    protected void releaseTexture() {
        if (texture instanceof Texture) { // bitmap
            ArLog.d("TextureHolder", "releaseTexture bitmap");
        } else {
            ArLog.d("TextureHolder", "releaseTexture destroy player");
            // destroy player
            if (this.playerDelegate.getPlayer() != null) {
                this.playerDelegate.getPlayer().setSurface(null);
                this.playerDelegate.getPlayer().destroy();
                ArLog.d("TextureHolder", "releaseTexture destroy");
                // initPlayer right after destroy leaves a fresh player on the same delegate, which
                // the next initTexture binds a StreamingTexture to.
                this.playerDelegate.getPlayer().initPlayer();
            }

        }

    }

    /**
     * Replaces the reference without releasing the old texture; reloadTexture is the path that
     * removes the old one from the TextureManager.
     */
    public void setTexture(ATexture texture) {
        this.texture = texture;
    }

    /**
     * Texture names come from renderer.getId(), so both bitmap types share "image_<id>", while
     * VIDEO and LIVE_STREAM add the current milliseconds, e.g. "movie_3_<millis>", giving each
     * reload its own name. A null dataSource returns with the texture unchanged.
     */
    public void initTexture(Insta360PanoRenderer renderer, DataSource dataSource)
            throws ArutilsException {
        if (dataSource == null) {
            return;
        }
        switch (dataSource.getType()) {
            case IMAGE:
                // IMAGE decodes through context, which release() has set to null.
                Bitmap bitmap = ((ImageSource) dataSource).getBitmap(context);
                texture = new Texture("image_" + renderer.getId(), bitmap);
                break;
            case BITMAP:
                bitmap = (Bitmap) dataSource.getData();
                texture = new Texture("image_" + renderer.getId(), bitmap);
                break;
            case VIDEO:
            case LIVE_STREAM:
                // Bound to whichever player the delegate holds at this moment, so after
                // releaseTexture this is the re-initialised player.
                texture = new StreamingTexture("movie_" + renderer.getId() + "_" + System.currentTimeMillis(), playerDelegate.getPlayer());
                break;
            case TEXTURE:
                TextureSource textureSource = (TextureSource) dataSource;
                // A flagged TextureSource gets a StreamingTexture with no player or surface
                // listener; otherwise an empty Texture with no bitmap.
                if (textureSource.isFlag()) {
                    texture = new StreamingTexture("stream_" + renderer.getId(), (StreamingTexture.ISurfaceListener) null);
                } else {
                    texture = new Texture("image_" + renderer.getId());
                }
                break;
            default:
                // Building the log message calls toString on the source data, so that data must be
                // non-null before the exception is thrown.
                ArLog.e("TextureHolder", "unknown type : " + dataSource.getData().toString());
                throw new ArutilsException(103, dataSource);
        }
        // setMipmap(false) is applied to every newly created texture.
        if (texture != null) {
            texture.setMipmap(false);
        }
    }

    /**
     * Does nothing unless the texture is a StreamingTexture and the delegate exists and is playing.
     */
    public void updateStreamingTexture() {
        if (texture instanceof StreamingTexture) {
            if (playerDelegate != null && playerDelegate.isPlaying()) {
                // The served texture sets no frame listener for a player; it goes on once GL made
                // the SurfaceTexture.
                SurfaceTexture surfaceTexture = ((StreamingTexture) texture).getSurfaceTexture();
                if (surfaceTexture != null) {
                    // Set again on every playing update, so a SurfaceTexture created after a
                    // reload also gets the listener.
                    surfaceTexture.setOnFrameAvailableListener(frameListener);
                }
                ((StreamingTexture) texture).update();
            }
        }
    }

    public ATexture getTexture() {
        return texture;
    }

}
