/*
 * Shows a live video's comments and reactions by polling them in pages and spreading each page
 * over about five seconds. initData builds two listeners and starts both fetches. A non-empty page
 * is stored, and a CommentTask or ReactionTask posts one of five slices per second on the event
 * bus, then fetches the next page after the fifth slice; empty pages and errors retry after five
 * seconds. The Timer fields double as the running flag: the stop methods cancel and null them, and
 * the listeners and tasks check for null before scheduling more. Subscribers receive the posted
 * events on the main thread, where they fill the comment list and the reaction animator.
 */
package com.melsatra.honor360.ui.capture.components;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.event.FbCommentAddEvent;
import com.melsatra.honor360.event.FbReactionAddEvent;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.model.fb.Comment;
import com.melsatra.honor360.model.fb.Cursors;
import com.melsatra.honor360.model.fb.Reaction;
import com.melsatra.honor360.ui.adapter.LiveCommentAdapter;
import com.melsatra.honor360.ui.base.BaseFragment;
import com.melsatra.honor360.ui.base.LayoutId;
import com.melsatra.honor360.util.FbUtil;
import com.melsatra.honor360.util.UIKit;
import com.melsatra.honor360.util.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@LayoutId(R.layout.view_live_dynamic_panel)
public class LiveDynamicFragment extends BaseFragment {
    @Bind(R.id.rv_commend_list)
    RecyclerView mCommendList;
    @Bind(R.id.rl_expand_ctrl)
    RelativeLayout mExpandCtrlPanel;
    @Bind(R.id.iv_expand_arrow)
    ImageView mExpandArrow;
    @Bind(R.id.tv_expand_text)
    TextView mExpandTv;
    @Bind(R.id.ll_likeAnimator)
    LiveReactionAnimator mLikeAnimator;

    /**
     * Read from the "facebook_live_id" argument; when it is empty no polling starts.
     */
    private String liveId;

    private LiveCommentAdapter commentAdapter;

    /**
     * Paging positions from the last non-empty response, passed back on the next fetch; null
     * before the first page arrives.
     */
    private Cursors reactionCursors;
    private Cursors commentCursors;

    private Timer reactionTimer;
    private Timer commentTimer;

    private int commentPageSize = 100;
    private int reactionPageSize = 100;

    private List<Comment> comments;
    private List<Reaction> reactions;

    /**
     * The index fields mark how far into the current page has been posted, and the round fields
     * count the slices sent, from 0 up to 5.
     */
    private int reactionIndex = 0;
    private int commentIndex = 0;

    private int reactionRound = 0;
    private int commentRound = 0;

    private FbUtil.FbCommentListener commentListener;
    private FbUtil.FbReactionListener reactionListener;

    @Override
    protected void parseArguments(Bundle arguments) {
        Logger.getLogger(this.getClass()).i("cyn-test", "handleArguments");
        this.liveId = arguments.getString("facebook_live_id");
        Logger.getLogger(this.getClass()).i("cyn-test", "mLiveId" + liveId);
    }

    @Override
    protected void initViews() {
        // Stacking from the end anchors the list at its bottom edge, so a short list sits at the
        // bottom and new items appear there.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setStackFromEnd(true);
        commentAdapter = new LiveCommentAdapter(getActivity(), layoutManager);
        mCommendList.setAdapter(commentAdapter);
        mCommendList.setLayoutManager(layoutManager);
        mCommendList.addItemDecoration(new LiveCommentAdapter.MyItemDecoration(24));
        mCommendList.setVerticalFadingEdgeEnabled(true);
    }

    @Override
    protected void initData() {
        Logger.getLogger(this.getClass()).i("cyn-test", "initData");
        reactionTimer = new Timer();
        commentTimer = new Timer();

        commentListener = new FbUtil.FbCommentListener() {
            @Override
            public void onGetCommentSuccess(List<Comment> comments, Cursors commentCursors) {
                // A null timer means polling was stopped while the request ran, so the result is
                // dropped and nothing more is scheduled.
                if (commentTimer != null) {
                    if (comments.size() == 0) {
                        retryCommentsLater();
                    } else {
                        LiveDynamicFragment.this.commentCursors = commentCursors;
                        LiveDynamicFragment.this.comments = comments;
                        // Resetting index and round starts a fresh five-slice pass over the new
                        // page, and the first slice runs at once.
                        commentIndex = 0;
                        commentRound = 0;
                        commentTimer.schedule(new CommentTask(), 0);
                    }
                }

            }

            @Override
            public void onGetCommentError(Exception error) {
                Logger.getLogger(this.getClass()).i("cyn-test", "onGetCommentError");
                if (commentTimer != null) {
                    retryCommentsLater();
                }
            }
        };

        reactionListener = new FbUtil.FbReactionListener() {
            @Override
            public void onGetReactionSuccess(List<Reaction> reactions, Cursors reactionCursors) {
                if (reactionTimer != null) {
                    if (reactions.size() == 0) {
                        retryReactionsLater();
                    } else {
                        LiveDynamicFragment.this.reactionCursors = reactionCursors;
                        LiveDynamicFragment.this.reactions = reactions;
                        reactionIndex = 0;
                        reactionRound = 0;
                        reactionTimer = new Timer();
                        reactionTimer.schedule(new ReactionTask(), 0);
                    }
                }
            }

            @Override
            public void onGetReactionError(Exception error) {
                Logger.getLogger(this.getClass()).i("cyn-test", "onGetReactionError");
                if (reactionTimer != null) {
                    retryReactionsLater();
                }
            }
        };

        // Both fetches start only with a non-empty live id; otherwise the timers are created but
        // stay idle.
        if (!Utils.isEmpty(liveId)) {
            startGetComment();
            startGetReaction();
        } else {
            Logger.getLogger(this.getClass()).i("cyn-test", "mLiveId isEmpty");
        }
    }

    // Fetches again after 5000 ms with the cursors kept; the caller checks that the timer is still set.
    private void retryCommentsLater() {
        commentTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                startGetComment();
            }
        }, 5000);
    }

    /**
     * Reaction counterpart of retryCommentsLater: the reaction cursors are kept, so the retry asks
     * for the same position again.
     */
    private void retryReactionsLater() {
        reactionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                startGetReaction();
            }
        }, 5000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReactionAddEvent(FbReactionAddEvent event) {
        List<Reaction> reactions = event.getReactions();
        if (reactions == null) return;
        // Reactions that arrive while the animator is hidden, with the panel collapsed, are
        // dropped rather than queued.
        if (!UIKit.isVisible(mLikeAnimator)) return;
        for (int i = 0; i < reactions.size(); i++) {
            // At most ten icons are animated per event; a full page of 100 is posted as five
            // slices of 20, so half of each slice is shown.
            if (i >= 10) return;
            mLikeAnimator.addReaction(reactions.get(i).getType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentAddEvent(FbCommentAddEvent event) {
        List<Comment> comments = event.getComments();
        if (comments == null) return;
        // commentAdapter is null until initViews runs, so comments posted before then are skipped.
        if (commentAdapter != null){
            commentAdapter.addItems(comments);
        }
    }

    /**
     * This handler only expands the panel; collapsing goes through the arrow.
     */
    @OnClick(R.id.rl_expand_ctrl)
    void onExpandCtrlPanelClick() {
        expandCommentPanel();
    }

    @OnClick(R.id.iv_expand_arrow)
    void onExpandArrowClick() {
        // The visibility of the comment list decides which way the arrow toggles.
        if (UIKit.isVisible(mCommendList)) {
            collapseCommentPanel();
        } else {
            expandCommentPanel();
        }
    }

    private void expandCommentPanel() {
        UIKit.setVisible(mCommendList, true);
        UIKit.setVisible(mExpandTv, false);
        UIKit.setVisible(mLikeAnimator, true);
        // 270 degrees marks the expanded state and 90 degrees the collapsed one.
        mExpandArrow.setRotation(270f);
    }

    private void collapseCommentPanel() {
        UIKit.setVisible(mCommendList, false);
        UIKit.setVisible(mExpandTv, true);
        UIKit.setVisible(mLikeAnimator, false);
        mExpandArrow.setRotation(90f);
    }

    // 获取直播评论
    public void startGetComment() {
        // Results arrive in commentListener, which stores the new cursors so the next call
        // continues from them.
        FbUtil.getComments(commentListener, liveId, commentPageSize, commentCursors);
    }

    // 获取直播点赞
    public void startGetReaction() {
        FbUtil.getReactions(reactionListener, liveId, reactionPageSize, reactionCursors);
    }

    public void stopGetReaction() {
        // Cancelling discards pending retries and slices; the null is what the listeners and tasks
        // test, and it makes a second call a no-op.
        if (reactionTimer != null) {
            reactionTimer.cancel();
            reactionTimer = null;
        }
    }

    public void stopGetComment() {
        if (commentTimer != null) {
            commentTimer.cancel();
            commentTimer = null;
        }
    }


    private void stopGetTasks() {
        stopGetComment();
        stopGetReaction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyView and onDestroy both stop polling; whichever runs second finds the timers
        // null and does nothing.
        stopGetTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopGetTasks();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    class ReactionTask extends TimerTask {
        @Override
        public void run() {
            // The slice ends at the remaining count divided by the rounds left, rounded up. With
            // 12 reactions the slices end at 3, 6, 8, 10 and 12, posting 3, 3, 2, 2 and 2. In the
            // fifth round the divisor is 1, so that slice always reaches the end of the page.
            int newReactionIndex = (int) Math.ceil((reactions.size() - reactionIndex) / (5 - reactionRound * 1.0)) + reactionIndex;
            if (newReactionIndex <= reactions.size()) {
                EventBus.getDefault().post(new FbReactionAddEvent(reactions.subList(reactionIndex, newReactionIndex)));
            }
            reactionIndex = newReactionIndex;
            reactionRound++;
            if (reactionRound < 5) {
                // Copying the field to a local keeps a concurrent stop from nulling it between the
                // check and the schedule.
                Timer timer = reactionTimer;
                if (timer != null) {
                    try {
                        timer.schedule(new ReactionTask(), 1000);
                    } catch (IllegalStateException e) {
                        // The timer was cancelled while this task was running.
                    }
                }
            } else {
                // After the fifth slice the next page is requested with the stored cursors; if
                // polling stopped meanwhile, the listener drops the result.
                startGetReaction();
            }
        }
    }

    class CommentTask extends TimerTask {
        @Override
        public void run() {
            // Uses the same split as ReactionTask: a full page of 100 goes out as five slices of
            // 20, one per second.
            int newCommentIndex = (int) Math.ceil((comments.size() - commentIndex) / (5 - commentRound * 1.0)) + commentIndex;
            if (newCommentIndex <= comments.size()) {
                EventBus.getDefault().post(new FbCommentAddEvent(comments.subList(commentIndex, newCommentIndex)));
            }
            commentIndex = newCommentIndex;
            commentRound++;
            if (commentRound < 5) {
                Timer timer = commentTimer;
                if (timer != null) {
                    try {
                        timer.schedule(new CommentTask(), 1000);
                    } catch (IllegalStateException e) {
                        // The timer was cancelled while this task was running.
                    }
                }
            } else {
                // The next comment page is fetched after the fifth slice, about four seconds after
                // the first one.
                startGetComment();
            }
        }
    }
}
