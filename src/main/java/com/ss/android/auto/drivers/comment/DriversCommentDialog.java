/*
 * A bottom-anchored comment dialog that restores and saves per-item drafts, posts the comment in
 * the background and reports the result. show(SpipeItem) records the target. On show, the draft
 * keyed by that item's group id is put in the text box and the keyboard is raised; on dismiss, the
 * trimmed text is saved back through DraftProcessListener. A publish click starts a
 * PostMessageThread that answers through mHandler on the main thread; success clears the draft and
 * failure keeps it, and both dismiss the dialog and notify PublishCallback. While the dialog is
 * shown, a global layout listener on the observed view tracks whether the keyboard is up and sends
 * changes to KeyboardListener.
 */
package com.ss.android.auto.drivers.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.DigestUtils;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.listener.IDialogListener;
import com.ss.android.auto.drivers.listener.KeyboardListener;
import com.ss.android.auto.drivers.ui.ImeFrameLayout;
import com.ss.android.globalcard.utils.ToastUtils;

public class DriversCommentDialog extends Dialog implements ImeFrameLayout.OnImeEventListener {
    /**
     * Applied to the trimmed text: anything longer gets a toast and is not sent.
     */
    private static final int MAX_CHAR_NUMBER = 400;

    /**
     * On success the callback gets the comment item from the post thread and the trimmed text that
     * was sent.
     */
    public interface PublishCallback {
        public void onCommentPublishSuccess(CommentItem comment, String content);

        public void onCommentPublishError();

    }

    /**
     * Drafts are keyed by the item's group id as a string. The stored value carries the md5 hex of
     * that key plus "---" as a prefix, which filterDraft checks before trusting it.
     */
    public interface DraftProcessListener {
        public String getDraft(String uniqueId);

        public void setDraft(String uniqueId,String draft);

        public void clearDraft(String uniqueId);
    }

    private String mCommentText;
    private EditText mEtCommentContent;
    private View mProgressBar;
    private View mRootView;
    private TextView mTvPublishBtn;
    private InputMethodManager mInputManager;
    /**
     * Set false in onStop only when the activity is gone or finishing. mHandler then just resets
     * the progress UI and ignores the result.
     */
    private boolean mAlive = true;
    private Activity mActivity;
    private DraftProcessListener mDraftProcessListener;
    private PublishCallback mPublishCallback;
    private View mObservedView;
    private KeyboardListener mKeyboardListener;
    private CommentViewTreeObserverLayoutListener mViewTreeObserverListener = new CommentViewTreeObserverLayoutListener();

    public class CommentViewTreeObserverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * The last keyboard state sent out, so the listener fires only when the state flips.
         */
        private boolean mIsShow;

        @Override
        public void onGlobalLayout() {
            if (mActivity == null || mObservedView == null) {
                return;
            }
            final View decorView = mActivity.getWindow().getDecorView();
            if (decorView instanceof ViewGroup) {
                Rect rect = new Rect();
                mObservedView.getWindowVisibleDisplayFrame(rect); // 获取当前界面可视部分
                final View firstChildView = ((ViewGroup) decorView).getChildAt(0);
                if (firstChildView == null) {
                    return;
                }
                final int rootViewHeight = firstChildView.getHeight();
                // The root content's height minus the bottom of the visible frame. For example,
                // 2000 minus 1200 gives 800, which is above the 100 threshold, so the keyboard
                // counts as shown.
                final int keyboardHeight = rootViewHeight - rect.bottom;
                final boolean isShow = keyboardHeight > 100; // 当前键盘高度大于100判定为显示状态
                if (mIsShow == isShow) {
                    return;
                }
                mIsShow = isShow;
                if (mKeyboardListener != null) {
                    // Reports the keyboard height plus the dialog content's height, for example
                    // 800 plus 150 gives 950.
                    mKeyboardListener.onKeyboard(mIsShow, keyboardHeight + mRootView.getHeight());
                }
            }
        }
    }

    /**
     * observedView supplies the visible frame for keyboard detection. The layout listener is
     * attached on show and removed on dismiss, so it lives only while the dialog is up.
     */
    public DriversCommentDialog(Activity context, View observedView) {
        super(context);
        mActivity = context;
        mObservedView = observedView;
        setOwnerActivity(context);
        IDialogListener weakDialogListener = new IDialogListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                handleOnCancel();
                if (mObservedView != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mObservedView.getViewTreeObserver().removeOnGlobalLayoutListener(mViewTreeObserverListener);
                    } else {
                        mObservedView.getViewTreeObserver().removeGlobalOnLayoutListener(mViewTreeObserverListener);
                    }
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                handleOnDismiss();
                if (mObservedView != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mObservedView.getViewTreeObserver().removeOnGlobalLayoutListener(mViewTreeObserverListener);
                    } else {
                        mObservedView.getViewTreeObserver().removeGlobalOnLayoutListener(mViewTreeObserverListener);
                    }
                }
                // The listener has just been removed, so if it last saw the keyboard as open it
                // can no longer see it close. This reports the close here with only the dialog
                // height.
                if (mViewTreeObserverListener.mIsShow) {
                    mViewTreeObserverListener.mIsShow = false;
                    if (mKeyboardListener != null && mRootView != null) {
                        mKeyboardListener.onKeyboard(false, mRootView.getHeight());
                    }
                }
            }

            @Override
            public void onShow(DialogInterface dialog) {
                handleOnShow();
                if (mObservedView != null) {
                    mObservedView.getViewTreeObserver().addOnGlobalLayoutListener(mViewTreeObserverListener);
                }
            }
        };
        // The same object is set as the show and dismiss listener.
        setOnShowListener(weakDialogListener);
        setOnDismissListener(weakDialogListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = mActivity.getLayoutInflater().inflate(R.layout.drivers_comment_dialog_layout, null);
        setContentView(mRootView);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.drawable.transparent);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, which gives a full-width
            // strip at the bottom.
            getWindow().setLayout(-1, -2);
            getWindow().setGravity(Gravity.BOTTOM );
            // Asks for the keyboard to open with the window, and a dim amount of 0 leaves the
            // content behind undimmed.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            getWindow().setDimAmount(0f);
        }
        // Both run here, before any onShow, so the input manager and views exist when handleOnShow
        // uses them.
        initData();
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mActivity == null || mActivity.isFinishing()) {
            mAlive = false;
        }
    }

    private void initData() {
        if (mActivity != null) {
            mInputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    private void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ImeFrameLayout mImeLayout = (ImeFrameLayout) findViewById(R.id.ime_layout);
        mImeLayout.setOnImeEventListener(this);
        mEtCommentContent = (EditText) findViewById(R.id.content);
        mEtCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTvPublishBtn != null) {
                    // The button is enabled only for non-blank text, so text made only of spaces
                    // cannot be sent from the button.
                    mTvPublishBtn.setEnabled(mEtCommentContent.getText().toString().trim().length() > 0);
                }
            }
        });

        mProgressBar = findViewById(R.id.progressbar);
        mTvPublishBtn = (TextView) findViewById(R.id.publish_btn);
        mTvPublishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePublishClick();
            }
        });
    }

    @Override
    public void onImeShow() {

    }

    @Override
    public void onImeHide() {

    }

    @Override
    public void onImeDismiss() {
        if (isShowing()) {
            this.dismiss();
        }
    }

    /**
     * Use this rather than plain show(): drafts and publishing both depend on the stored item, and
     * handlePublishClick dismisses when there is none.
     */
    public void show(SpipeItem item) {
        mSpipeItem = item;
        mCommentText = "";
        show();
    }

    private SpipeItem mSpipeItem;

    public void setDraftProcessListener(DraftProcessListener listener) {
        mDraftProcessListener = listener;

    }

    public void setPublishCallback(PublishCallback callback) {
        mPublishCallback = callback;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        mKeyboardListener = keyboardListener;
    }

    private void handleOnShow() {
        if (mEtCommentContent != null && mSpipeItem != null) {
            // Replaces the box with the stored draft, or with "" when there is none. This clears
            // any leftover text from a previous item.
            mEtCommentContent.setText(filterDraft(String.valueOf(mSpipeItem.mGroupId)));
        }
        if (mEtCommentContent != null) {
            mEtCommentContent.requestFocus();
            int location;

            // Puts the caret after the restored text, for example at 5 for "hello", or at 0 for
            // empty.
            location = TextUtils.isEmpty(mEtCommentContent.getText().toString()) ? 0 : mEtCommentContent.getText().length();

            mEtCommentContent.setSelection(location);
            mInputManager.showSoftInput(mEtCommentContent, 0);
        }
    }

    private void handleOnDismiss() {
        if (mSpipeItem != null) {
            saveDraft(String.valueOf(mSpipeItem.mGroupId));
        }
    }

    private void handleOnCancel() {
        if (mSpipeItem != null) {
            saveDraft(String.valueOf(mSpipeItem.mGroupId));
        }
    }

    private void handlePublishClick() {
        // With no network, the toast shows and the dialog stays open with the text kept.
        if (!NetworkUtils.isNetworkAvailable(mActivity.getApplicationContext())) {
            ToastUtils.showToast(mActivity.getApplicationContext(), R.string.ss_comment_error_no_network);
            return;
        }

        if (mSpipeItem == null) {
            dismiss();
            return;
        }

        mCommentText = mEtCommentContent.getText().toString().trim();
        // Blank input only clears the field; nothing is posted and the dialog stays open.
        if (TextUtils.isEmpty(mCommentText)) {
            mEtCommentContent.setText("");
        } else {
            // For example, 401 trimmed chars shows a toast and returns with the dialog and text
            // left as they are.
            if (mCommentText.length() > MAX_CHAR_NUMBER) {
                ToastUtils.showToast(mActivity.getApplicationContext(), R.string.detail_comment_too_long);
                return;
            }
            // The thread posts its result to mHandler. Until that reply arrives, the spinner shows
            // and the dialog cannot be cancelled.
            PostMessageThread req = new PostMessageThread(mActivity.getApplicationContext(), mHandler, null, mCommentText,
                    mSpipeItem, 0, "", true, 0, 0);
            req.start();
            UIUtils.setViewVisibility(mProgressBar, View.VISIBLE);
            setCancelable(false);
        }
    }

    /**
     * Returns the draft with its prefix removed, for example "<md5 of id>---hello" gives "hello".
     * Any value without the matching prefix, or no listener or id, gives "".
     */
    private String filterDraft(String uniqueId) {
        String result = "";
        if (mDraftProcessListener == null || TextUtils.isEmpty(uniqueId)) {
            return result;
        }
        String text = mDraftProcessListener.getDraft(uniqueId);
        String gdKey = DigestUtils.md5Hex(uniqueId);
        if (!TextUtils.isEmpty(text) && text.startsWith(gdKey + "---")) {
            result = text.substring((gdKey + "---").length());
        }
        return result;
    }

    /**
     * Empty or blank text is not saved, so an earlier stored draft survives if the user clears the
     * box and dismisses.
     */
    private void saveDraft(String uniqueId) {
        if (mDraftProcessListener == null || TextUtils.isEmpty(uniqueId) || mEtCommentContent == null) {
            return;
        }
        String text = mEtCommentContent.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            String gdKey = DigestUtils.md5Hex(String.valueOf(uniqueId));
            mDraftProcessListener.setDraft(uniqueId, gdKey + "---" + text);
        }
    }

    private void clearDraft(String uniqueId) {
        if (mDraftProcessListener == null || TextUtils.isEmpty(uniqueId)) {
            return;
        }
        mDraftProcessListener.clearDraft(uniqueId);
    }

    /**
     * Bound to the main looper so the result handling can touch views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            // The dialog's host is finishing, so only the cancelable flag and spinner are
            // restored.
            if (!mAlive) {
                setCancelable(true);
                UIUtils.setViewVisibility(mProgressBar, View.GONE);
                return;
            }
            switch (msg.what) {
                case 1009: // publish succeeded
                    // A success code without a CommentItem is handled as a failure.
                    if (msg.obj != null && (msg.obj instanceof CommentItem)) {
                        handlePublishSuccess((CommentItem) msg.obj);
                    } else {
                        handlePublishError();
                    }
                    break;
                case 1010: // publish failed
                    handlePublishError();
                    break;
                // Any other code just ends the busy state and leaves the dialog open.
                default:
                    setCancelable(true);
                    UIUtils.setViewVisibility(mProgressBar, View.GONE);
                    break;
            }
        }
    };

    /**
     * The box is emptied before dismiss, because dismiss runs saveDraft, and otherwise the posted
     * text would be stored again as a draft. The draft is cleared under the returned comment's
     * group id.
     */
    private void handlePublishSuccess(CommentItem commentItem) {
        setCancelable(true);
        UIUtils.setViewVisibility(mProgressBar, View.GONE);
        if (commentItem == null) {
            return;
        }
        mEtCommentContent.setText("");
        clearDraft(String.valueOf(commentItem.mGroupId));
        if (isShowing()) {
            dismiss();
        }
        ToastUtils.showToast(mActivity.getApplicationContext(), R.string.ss_post_ok);
        if (mPublishCallback != null) {
            mPublishCallback.onCommentPublishSuccess(commentItem, mCommentText);
        }
    }

    /**
     * The text box is not cleared here, so the dismiss below saves the unsent text as the item's
     * draft.
     */
    private void handlePublishError() {
        if (mPublishCallback != null) {
            mPublishCallback.onCommentPublishError();
        }
        setCancelable(true);
        UIUtils.setViewVisibility(mProgressBar, View.GONE);
        if (isShowing()) {
            dismiss();
        }
        ToastUtils.showToast(mActivity.getApplicationContext(), R.string.ss_post_fail);
    }

}
