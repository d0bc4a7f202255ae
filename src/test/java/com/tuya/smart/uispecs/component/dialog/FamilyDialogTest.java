/*
 * Builds FamilyDialog instances from title, content and footer managers in a Robolectric activity
 * and checks what each shows and what its footer passes to the listener. show and tap run the main
 * looper after building or clicking, so posted work is done before the assertions. cell takes a
 * RecyclerView child by position, and root returns the parent of the title frame, whose layout
 * params carry the dialog's size. The expected widths and heights are derived from a 320 by 470
 * test screen.
 */
package com.tuya.smart.uispecs.component.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeItemClickBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FamilyDialogTest {

    private Activity activity;
    /**
     * Records onConfirm data as given and onCancel data prefixed with cancel. Both return true,
     * after which several tests expect the dialog closed.
     */
    private final List<Object> heard = new ArrayList<>();
    private final BooleanConfirmAndCancelListener listener = new BooleanConfirmAndCancelListener() {
        @Override
        public boolean onConfirm(Object data) {
            heard.add(data);
            return true;
        }

        @Override
        public boolean onCancel(Object data) {
            heard.add("cancel " + data);
            return true;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private CustomDialog show(FamilyDialog.Builder builder) {
        CustomDialog dialog = builder.build().show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View cell(CustomDialog dialog, int listId, int position) {
        return ((RecyclerView) dialog.findViewById(listId)).getChildAt(position);
    }

    private View root(CustomDialog dialog) {
        // The title frame exists even in dialogs built without a title manager, so its parent
        // serves as the root for every size check.
        return (View) dialog.findViewById(R.id.fl_title).getParent();
    }

    @Test
    public void centreDialogShowsTitleAndPaletteAndConfirmsTheChosenColour() {
        CustomDialog dialog = show(FamilyDialog.Builder.create()
                .TitleBuild(new TitleManager(activity, "Colour", true))
                .ContentBuild(new ContentPaletteManager(activity, new ContentTypePaletteBean(new String[]{"FF0000", "#00FF00"})))
                .FooterBuild(new FooterConfirmManager(activity, listener, "OK"))
                .setMargin(20));

        TextView title = dialog.findViewById(R.id.tv_title);
        assertEquals("Colour", title.getText().toString());
        assertEquals(activity.getColor(R.color.uispecs_text_color_title), title.getCurrentTextColor());
        // A centred dialog is the screen width less the margin on each side: 320 - 2 * 20 = 280.
        assertEquals(320 - 2 * 20, root(dialog).getLayoutParams().width);
        assertEquals(Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
        // Tapping the second swatch moves the stroke from the first swatch to it. Confirm then
        // passes that colour exactly as given, #00FF00.
        tap(cell(dialog, R.id.rv, 1));
        assertEquals(View.VISIBLE, cell(dialog, R.id.rv, 1).findViewById(R.id.iv_stroke).getVisibility());
        assertEquals(View.INVISIBLE, cell(dialog, R.id.rv, 0).findViewById(R.id.iv_stroke).getVisibility());
        tap(dialog.findViewById(R.id.tv));
        assertEquals("[#00FF00]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomSheetShowsTipAndItemsAndItsButtonPassesNothing() {
        final List<Integer> items = new ArrayList<>();
        CustomDialog dialog = show(FamilyDialog.Builder.create()
                .TitleBuild(new TitleAndTipManager(activity, "Scene", "Pick one", false, false))
                .ContentBuild(new ContentItemClickManger(activity, new ContentTypeItemClickBean(new String[]{"a", "b", "c"}),
                        new FamilyDialogUtils.ItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                items.add(position);
                            }
                        }))
                .FooterBuild(new FooterBottomManager(activity, "Done", listener))
                .isFromBottom(true));

        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        // A bottom sheet leaves 30 of the 320 width as margin, giving 290.
        assertEquals(320 - 30, root(dialog).getLayoutParams().width);
        TextView tip = dialog.findViewById(R.id.tv_tip);
        assertEquals("Pick one", tip.getText().toString());
        // The tip is placed at the end side; only the horizontal gravity bits are compared.
        assertEquals(Gravity.END, tip.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(activity.getColor(R.color.uispecs_text_color_title_second),
                ((TextView) dialog.findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(3, ((RecyclerView) dialog.findViewById(R.id.rv_text)).getAdapter().getItemCount());
        tap(cell(dialog, R.id.rv_text, 2));
        assertEquals("[2]", items.toString());
        // The bottom button passes an empty string, not the chosen item; item taps go only to the
        // item listener.
        tap(dialog.findViewById(R.id.tv));
        assertEquals(Arrays.asList(""), heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tabsTurnThePagerAndCancelPassesThePageShown() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Page " + position;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        FooterConfirmAndCancelManager footer = new FooterConfirmAndCancelManager(activity, "Cancel", "OK", listener);
        // The second colour applies to cancel, as the check on tv_cancel shows.
        footer.setConfirmAndCancelColor(0xFF0000FF, 0xFF888888);
        CustomDialog dialog = show(FamilyDialog.Builder.create()
                .TitleBuild(new TitleTabManager(activity, pager, 2, true))
                .ContentBuild(new ContentViewpagerManager(pager))
                .FooterBuild(footer)
                .setFixedHeight(400));

        // setFixedHeight gives the root exactly 400 in height.
        assertEquals(400, root(dialog).getLayoutParams().height);
        // The tab strip is the first child of pagertab, with one view per page, titled from
        // getPageTitle.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.pagertab)).getChildAt(0);
        assertEquals("Page 1", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());
        // Tapping tab 1 turns the pager and moves the selection. Cancel then passes the index of
        // the page shown.
        tap(tabs.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertEquals(0xFF888888, ((TextView) dialog.findViewById(R.id.tv_cancel)).getCurrentTextColor());
        tap(dialog.findViewById(R.id.tv_cancel));
        assertEquals("[cancel 1]", heard.toString());
    }

    @Test
    public void textListReportsTheTappedIndexAndCloses() {
        CustomDialog dialog = show(FamilyDialog.Builder.create()
                .ContentBuild(new ContentMultiTextManager(activity, new String[]{"Rename", "Remove"}, listener)));

        assertEquals("Remove", ((TextView) cell(dialog, R.id.rv_text, 1).findViewById(R.id.tv_title)).getText().toString());
        // The list passes the tapped index, 1 for Remove, to onConfirm and closes.
        tap(cell(dialog, R.id.rv_text, 1));
        assertEquals("[1]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void imageAndIconGridsShowEachImageAndKeepTheChoice() {
        String prefix = "android.resource://" + activity.getPackageName() + "/";
        String[] uris = {prefix + R.drawable.uispecs_menu_add, prefix + R.drawable.uispecs_menu_edit};
        ContentTypeChooseImageBean imageBean = new ContentTypeChooseImageBean(uris);
        ContentTypeChooseImageBean iconBean = new ContentTypeChooseImageBean(uris);
        // Both grids take the same URIs and go through the same steps.
        IContentManager[] grids = {new ContentChooseImageManager(activity, imageBean), new ContentChooseIconManager(activity, iconBean)};
        for (IContentManager grid : grids) {
            CustomDialog dialog = show(FamilyDialog.Builder.create().ContentBuild(grid).FooterBuild(new FooterConfirmManager(activity, listener, "OK")));
            for (int i = 0; i < uris.length; i++) {
                // Each android.resource URI loads a drawable into its cell.
                assertNotNull(((ImageView) cell(dialog, R.id.rv, i).findViewById(R.id.iv_image)).getDrawable());
            }
            tap(cell(dialog, R.id.rv, 1));
            assertEquals(View.VISIBLE, cell(dialog, R.id.rv, 1).findViewById(R.id.view_cover).getVisibility());
            // Only the chosen cell shows the cover. The other is checked only for not being
            // visible, so it may be either hidden or invisible.
            assertTrue(cell(dialog, R.id.rv, 0).findViewById(R.id.view_cover).getVisibility() != View.VISIBLE);
            tap(dialog.findViewById(R.id.tv));
        }
        // Each grid's confirm passes the chosen URI, so the second URI is heard twice.
        assertEquals("[" + uris[1] + ", " + uris[1] + "]", heard.toString());
    }

    @Test
    public void customViewShowsAsGivenAndHasNoData() {
        TextView custom = new TextView(activity);
        CustomDialog dialog = show(FamilyDialog.Builder.create()
                .ContentBuild(new ContentCustomManager(activity, custom))
                .FooterBuild(new FooterConfirmManager(activity, listener, "OK")));

        // The custom view is placed directly in the content frame. Confirm has no data to pass, so
        // null is heard.
        assertTrue(custom.getParent() == dialog.findViewById(R.id.fl_content));
        tap(dialog.findViewById(R.id.tv));
        assertEquals("[null]", heard.toString());
    }

    @Test
    public void tallBottomSheetWithoutSpaceIsCappedAndKeepsItsFullWidth() {
        View tall = new View(activity);
        tall.setMinimumHeight(1000);
        CustomDialog dialog = show(FamilyDialog.Builder.create().ContentBuild(new ContentCustomManager(activity, tall))
                .isFromBottom(true).hasSpace(false));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root(dialog).getLayoutParams();
        // Without space, a bottom sheet is capped at two thirds of the 470 height, 313 by integer
        // division. It spans the full width and has no bottom margin.
        assertEquals(470 * 2 / 3, params.height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(0, params.bottomMargin);
    }

    @Test
    public void confirmStaysDisabledWhileTheInputIsEmpty() {
        // Starts with empty text, so confirm begins disabled.
        ContentInputManager input = new ContentInputManager(activity, "");
        CustomDialog dialog = show(FamilyDialog.Builder.create()
                .ContentBuild(input)
                .FooterBuild(new FooterConfirmAndCancelNotEmptyManager(activity, "Cancel", "Save", listener)));
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        // getContentView returns the EditText itself, whose text changes drive the confirm state.
        EditText text = (EditText) input.getContentView(dialog);

        assertFalse(confirm.isClickable());
        // A disabled confirm is dimmed to 0.2 alpha and is not clickable. Each text change updates
        // both at once.
        assertEquals(.2f, confirm.getAlpha(), 0);
        text.setText("Kitchen");
        assertTrue(confirm.isClickable());
        assertEquals(1f, confirm.getAlpha(), 0);
        text.setText("");
        assertFalse(confirm.isClickable());
        text.setText("Hall");
        tap(confirm);
        // Confirm passes the text typed.
        assertEquals("[Hall]", heard.toString());
        assertFalse(dialog.isShowing());
    }
}
