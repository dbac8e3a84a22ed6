/*
 * Lets the user pick a background track from a fixed list, loops the picked track from the app's
 * assets as a preview, and returns the chosen position to the caller. The incoming "music" extra
 * seeds the highlighted row. Each row click updates both the adapter and selectedPosition, then
 * plays that track. The confirm label, the header back button and title, and the hardware back key
 * all do the same four steps: set the result, stop and release the single MediaPlayer, then
 * finish. onStop pauses a playing track, and onStart resumes it only when onStop did that pause.
 */
package com.melsatra.honor360.ui.share;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.model.MusicInfo;
import com.melsatra.honor360.ui.adapter.MusicAdapter;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;

import java.util.ArrayList;

@LayoutId(R.layout.activity_music)
public class MusicActivity extends BaseActivity {

    @Bind(R.id.lv_music) ListView mLvMusic;

    @Bind(R.id.tv_music_sure) TextView mTvMusicSure;

    /**
     * Filled once in initMusicList and kept index-aligned with musicNames, so an adapter position
     * maps straight to a name.
     */
    ArrayList<MusicInfo> musicInfos = new ArrayList<>();

    /**
     * Index 0 is the "none" entry; every other entry is also an asset file name without its ".mp3"
     * suffix.
     */
    private String[] musicNames;
    /**
     * One player is reused for every track through reset. It becomes null after releasePlayer,
     * which is why each later use checks it for null.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private MusicAdapter adapter;
    private int selectedPosition;
    /**
     * Set only when onStop paused a track that was actually playing, so returning to the screen
     * never starts music the user had not started.
     */
    private boolean pausedInBackground;

    @Override
    protected void initViews() {
        initMusicList();
    }

    @Override
    protected void initData() {

    }

    private void initMusicList() {
        musicNames = new String[]{
                getString(R.string.none),
                "Sight Seeing With You",
                "Slow Walk Down The Lane",
                "Sound Lighter",
                "Sunny Day",
                "Sweet Moments"
        };
        // Must keep the same length and order as musicNames, because the loop below indexes both
        // arrays with i; the empty type pairs with the "none" entry.
        String[] musicTyoes = {"", getString(R.string.dynamic), getString(R.string.cheerful), getString(R.string.blues), getString(R.string.romantic), getString(R.string.popular)};

        // With no extra this defaults to 0, so the list opens with "none" highlighted and no music
        // playing.
        selectedPosition = getIntent().getIntExtra("music", 0);
        for (int i = 0; i < musicNames.length; i++) {
            MusicInfo musicInfo = new MusicInfo(musicNames[i], musicTyoes[i]);
            musicInfos.add(musicInfo);
        }

        adapter = new MusicAdapter(musicInfos, this);
        adapter.setSelectPosition(selectedPosition);
        mLvMusic.setAdapter(adapter);

        mTvMusicSure.setText(R.string.sure);
        mTvMusicSure.setEnabled(true);
        mTvMusicSure.setClickable(true);

        mLvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectPosition(position);
                selectedPosition = position;
                // Redraws the rows so the highlight moves to the tapped position.
                adapter.notifyDataSetChanged();
                // Tapping the row that is already playing starts it over, because playTrack resets
                // and prepares the player again.
                playTrack(position);

            }
        });
    }

    // Position 0 means no music; any other position loops the matching asset track
    private void playTrack(int position) {
        // Stopping without releasing keeps the player, so a later pick can reset it and use it
        // again.
        if (position == 0) {
            stopMusic();
        } else {
            try {
                String musicName = musicNames[position];
                // For example, position 4 opens "Sunny Day.mp3" from the assets.
                AssetFileDescriptor fd = getAssets().openFd(musicName + ".mp3");
                // reset puts the player back to idle so setDataSource is allowed even while a
                // previous track is still playing.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
                mediaPlayer.prepare();
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } catch (Exception e) {
            }
        }

    }

    // Releases the media player
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Setting the field to null lets stopMusic, onStart, onStop and a second release skip
            // the player. Exit paths release it before finish, and onDestroy then finds it already
            // null.
            mediaPlayer = null;
        }

    }

    private void stopMusic() {
        try {
            // The isPlaying check skips stop when nothing was started, for example after "none" or
            // a failed load.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception ex) {
        }

    }

    @OnClick(R.id.tv_music_sure)
    public void onSureClick() {
        setBackResult();
        stopMusic();
        releasePlayer();
        finish();

    }

    @OnClick({R.id.headerBar_backBtn, R.id.headerBar_title})
    public void onBackClick() {
        setBackResult();
        stopMusic();
        releasePlayer();
        finish();

    }

    public void setBackResult() {
        Intent intent = new Intent();
        // The chosen index is returned under the same "music" key that seeded the selection, so it
        // can be passed back in the next time the screen opens.
        intent.putExtra("music", selectedPosition);
        setResult(66, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After any exit path the player is null, so a late onStart does nothing.
        if (pausedInBackground && mediaPlayer != null) {
            mediaPlayer.start();
        }
        pausedInBackground = false;
    }

    @Override
    protected void onStop() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                pausedInBackground = true;
            }
        } catch (Exception ex) {
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handled like the on-screen back, so the selection is still
        // returned and playback stops before the screen closes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            setBackResult();
            stopMusic();
            releasePlayer();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
