/*
 * Builds and shows a dialog made of up to three stacked sections (title, content and footer), each
 * filled by an optional manager object. Builder.create makes one FamilyDialog, each Builder setter
 * writes straight into its fields, and build hands back that same instance. show inflates the
 * shared layout, adds each manager's view or hides the empty section, and attaches the view to a
 * CustomDialog. It then calls setDialogSize to set width, optional height and section weights
 * before placing and showing the window. The footer manager receives the content manager through
 * handleData, so its buttons can read the content's data.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.Utils;

public class FamilyDialog {

    /**
     * When true the dialog sits at the bottom of the screen with the bottom animation; otherwise
     * it is centred with the centre animation.
     */
    private boolean isBottom = false;


    private ITitleManager mTitleManager;
    private IContentManager mContentManager;
    private IFooterManager mFooterManager;

    /**
     * Side margin used only by centred dialogs; it is converted with Utils.convertDpToPixel before
     * use.
     */
    private int margin = 30;
    /**
     * Controls cancel by touch outside; it is applied only after the dialog is shown.
     */
    private boolean cancleAble = false;
    private boolean backCancelAble = true;
    /**
     * Chooses the background drawable and, for bottom dialogs, whether the dialog is inset from
     * the screen edges.
     */
    private boolean hasSpace = true;
    /**
     * Height in pixels, applied only when above zero; the default -1 leaves the current height
     * alone.
     */
    private int fixedHeight = -1;


    /**
     * Sizes the attached root view, gives one section weight 1, and installs a listener that caps
     * the height at two thirds of the screen.
     */
    private void setDialogSize(final View mView, final LinearLayout mFlContent, final LinearLayout mFlTitle) {
        if (isBottom) {
            ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) mView.getLayoutParams());
            if (hasSpace) {
                // A bottom dialog with space is the full width less 30 dp and is lifted 15 dp off
                // the bottom edge.
                layoutParams.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), 30);
                layoutParams.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
            } else {
                layoutParams.width = Utils.getScreenDispalyWidth(mView.getContext());
            }
            if (isBottom && !hasSpace) {
                // A bottom dialog without space drops its minimum height, so it can shrink to its
                // content.
                mView.setMinimumHeight(0);
            }
            if (fixedHeight > 0) {
                layoutParams.height = fixedHeight;
            }
            mView.setLayoutParams(layoutParams);


        } else {
            ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) mView.getLayoutParams());
            // Centre dialogs keep the margin, in dp, free on each side.
            layoutParams.width = Utils.getScreenDispalyWidth(mView.getContext()) - 2 * Utils.convertDpToPixel(mView.getContext(), margin);
            if (fixedHeight > 0) {
                layoutParams.height = fixedHeight;
            }
            mView.setLayoutParams(layoutParams);
        }

        // Exactly one section gets weight 1: the content when present, else the title. With
        // neither, the content area that show hid is made visible again and takes the weight.
        if (mContentManager != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            params.weight = 1;
            mFlContent.setLayoutParams(params);
        } else if (mTitleManager != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
            params.weight = 1;
            mFlTitle.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            params.weight = 1;
            mFlContent.setLayoutParams(params);
            mFlContent.setVisibility(View.VISIBLE);
        }

        // ContentViewpagerManager content is left out of the height cap.
        if (!(mContentManager instanceof ContentViewpagerManager)) {
            mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    int viewHeight = mView.getHeight();
                    // Example: a 1920-pixel-tall screen gives a cap of 1920 * 2 / 3 = 1280.
                    int maxHeight = Utils.getScreenDispalyHeight(mView.getContext()) * 2 / 3;

                    if (viewHeight > maxHeight) {

                        // New FrameLayout params replace the old ones. Width becomes match parent
                        // and any fixed height or margin is lost, so bottom dialogs with space
                        // reapply their inset below. The capped height is never above the limit,
                        // so this branch does not fire again for the same content.
                        mView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));
                        if (isBottom && hasSpace) {
                            ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) mView.getLayoutParams());
                            layoutParams.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), 30);
                            layoutParams.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                            mView.setLayoutParams(layoutParams);
                        }


                        // Repeats the weight choice made above, for the same section.
                        if (mContentManager != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            params.weight = 1;
                            mFlContent.setLayoutParams(params);
                        } else if (mTitleManager != null) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
                                params.weight = 1;
                                mFlTitle.setLayoutParams(params);
                        }else {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            params.weight = 1;
                            mFlContent.setLayoutParams(params);
                            mFlContent.setVisibility(View.VISIBLE);
                        }
                    }
                }

            });
        }


    }

    /**
     * Each call builds a new CustomDialog from this instance's managers and returns it already
     * showing.
     */
    public CustomDialog show(Context activity) {


        CustomDialog dialog = new CustomDialog(activity, R.style.FamilyDialog);
        View view = View.inflate(activity, R.layout.uipsecs_layout_family_dialog, null);
        LinearLayout fl_title = view.findViewById(R.id.fl_title);
        LinearLayout fl_content = view.findViewById(R.id.fl_content);
        LinearLayout fl_footer = view.findViewById(R.id.fl_footer);


        if (mTitleManager != null) {
            View contentView = mTitleManager.getContentView();
            fl_title.addView(contentView);
            // addView gives the child default params when it had none, so lp is non-null here; the
            // title view is then stretched to the title section's height.
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(lp);
        } else {
            fl_title.setVisibility(View.GONE);
        }

        if (mContentManager != null) {

            View contentView = mContentManager.getContentView(dialog);
            fl_content.addView(contentView);
            // The manager goes both into the content section and to the dialog itself.
            dialog.setContentManager(mContentManager);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(lp);

        } else {
            fl_content.setVisibility(View.GONE);
        }

        if (mFooterManager != null) {
            fl_footer.addView(mFooterManager.getContentView(dialog));
            ViewGroup.LayoutParams lp = fl_footer.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            fl_footer.setLayoutParams(lp);
            // Runs after the content section is filled. It passes null when there is no content
            // manager, and the footer reads or watches the content's data through this call.
            mFooterManager.handleData(mContentManager);

        } else {
            fl_footer.setVisibility(View.GONE);
        }


        if (hasSpace) {
            view.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        } else {
            view.setBackgroundResource(R.drawable.uispecs_bg_dialog_no_space);
        }
        // The inflated view has no layout params until setContentView attaches it to the window,
        // so setDialogSize, which casts them, must run after this line.
        dialog.setContentView(view);
        setDialogSize(view, fl_content, fl_title);
        if (isBottom) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
        } else {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
        }
        dialog.show();

        dialog.setCanceledOnTouchOutside(cancleAble);
        // setCancelable runs last, so a false backCancelAble also stops cancel by outside touch,
        // because Dialog needs to be cancelable for that.
        dialog.setCancelable(backCancelAble);
        return dialog;

    }


    /**
     * Wraps one FamilyDialog: every setter changes it and returns this builder, and build returns
     * it without copying, so later setter calls still change it.
     */
    public static class Builder {

        private FamilyDialog mFamilyDialog;

        public static Builder create() {
            FamilyDialog familyDialog = new FamilyDialog();
            Builder builder = new Builder();
            builder.init(familyDialog);
            return builder;
        }

        private void init(FamilyDialog familyDialog) {
            mFamilyDialog = familyDialog;
        }

        public Builder setMargin(int margin) {
            mFamilyDialog.margin = margin;
            return Builder.this;
        }

        public Builder TitleBuild(ITitleManager titleManager) {
            mFamilyDialog.mTitleManager = titleManager;
            return Builder.this;
        }

        public Builder ContentBuild(IContentManager contentManager) {
            mFamilyDialog.mContentManager = contentManager;
            return Builder.this;
        }

        public Builder FooterBuild(IFooterManager footerManager) {
            mFamilyDialog.mFooterManager = footerManager;
            return Builder.this;
        }


        /**
         * This and the other Boolean setters unbox into primitive fields, so passing null throws a
         * NullPointerException.
         */
        public Builder isFromBottom(Boolean isFromBottom) {
            mFamilyDialog.isBottom = isFromBottom;
            return Builder.this;
        }

        public Builder CancelBuild(Boolean cancelAble) {
            mFamilyDialog.cancleAble = cancelAble;
            return Builder.this;
        }

        public Builder BackCancelBuild(Boolean backCancelAble) {
            mFamilyDialog.backCancelAble = backCancelAble;
            return Builder.this;
        }

        public Builder setFixedHeight(int fixedHeight) {
            mFamilyDialog.fixedHeight = fixedHeight;
            return Builder.this;
        }
        public Builder hasSpace(boolean hasSpace) {
            mFamilyDialog.hasSpace = hasSpace;
            return Builder.this;
        }


        public FamilyDialog build() {
            return mFamilyDialog;
        }

    }
}
