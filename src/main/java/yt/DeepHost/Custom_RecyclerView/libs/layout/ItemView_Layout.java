/*
 * Builds one list item's view tree in code from a Config: an optional card wraps a vertical
 * container that holds an image and a horizontal row made of a left icon, a title and subtitle
 * column, and a right icon. Each dp value from config goes through design_size.getPixels before
 * use. The config's visibility flags decide which children are attached and in what order.
 * Children get string tags (Item, Image, LeftIcon, RightIcon, Title, Subtitle), and these strings
 * are the only handle on them once the constructor returns, since no child is kept in a field.
 */
package yt.DeepHost.Custom_RecyclerView.libs.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import yt.DeepHost.Custom_RecyclerView.libs.data.Config;
import de.hdodenhof.circleimageview.CircleImageView;
import yt.DeepHost.Custom_RecyclerView.libs.tools.design_size;

/**
 * The two Context constructors follow the standard View signatures and add no children; only the
 * Config constructor builds content.
 */
public class ItemView_Layout extends LinearLayout {
    public ItemView_Layout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView_Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * config must be non-null, since getContext is called first, and nothing here reads config
     * again after construction.
     */
    public ItemView_Layout(final Config config) {
        super(config.getContext(), null);

        final design_size design_size = new design_size(config.getContext());

        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT, so items in horizontal lists size to their
        // content while items in vertical lists stretch to full width.
        if (config.isHorizontal()) {
            this.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        } else {
            this.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        }

        this.setPadding(
                design_size.getPixels(config.getItemPadding()),
                design_size.getPixels(config.getItemPadding()),
                design_size.getPixels(config.getItemPadding()),
                design_size.getPixels(config.getItemPadding())
        );

        this.setOrientation(LinearLayout.VERTICAL);

        // ================= CARD =================
        CardView card = new CardView(config.getContext());

        // The card fills the width and wraps its height, with four separately converted margins.
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
                -1, -2);

        cardParams.setMargins(
                design_size.getPixels(config.getCardMarginLeft()),
                design_size.getPixels(config.getCardMarginTop()),
                design_size.getPixels(config.getCardMarginRight()),
                design_size.getPixels(config.getCardMarginBottom())
        );

        card.setLayoutParams(cardParams);
        // Radius and elevation also pass through getPixels, so they are cut to whole pixels before
        // being handed over as floats.
        card.setRadius(design_size.getPixels(config.getCardRadius()));
        card.setCardElevation(design_size.getPixels(config.getCardElevation()));
        card.setCardBackgroundColor(config.getBackgroundColor());

        // ================= MAIN =================
        LinearLayout parent = new LinearLayout(config.getContext());

        parent.setTag("Item");

        parent.setPadding(
                design_size.getPixels(config.getCardPadding()),
                design_size.getPixels(config.getCardPadding()),
                design_size.getPixels(config.getCardPadding()),
                design_size.getPixels(config.getCardPadding())
        );

        parent.setOrientation(LinearLayout.VERTICAL);

        // In horizontal mode getItemSize is used as the width directly, without getPixels, so it
        // counts as pixels while the other sizes are dp.
        if (config.isHorizontal()) {
            parent.setLayoutParams(new LinearLayout.LayoutParams(
                    config.getItemSize(), -2));
        } else {
            parent.setLayoutParams(new LinearLayout.LayoutParams(
                    -1, -2));
        }

        // ================= IMAGE =================
        ImageView image = new ImageView(config.getContext());

        image.setTag("Image");

        // Full width with a fixed dp height; it is created in every case but attached only when
        // isImageVisible.
        image.setLayoutParams(new LinearLayout.LayoutParams(
                -1, design_size.getPixels(config.getImageHeight())
        ));

        // ================= LIST =================
        LinearLayout list = new LinearLayout(config.getContext());

        // list is always created because layout_text is added to it below, but its styling and the
        // left icon are applied only when the list is visible; otherwise list is never attached to
        // parent.
        if (config.isListVisible()) {

            list.setOrientation(LinearLayout.HORIZONTAL);
            list.setBackgroundColor(config.getListColor());
            list.setGravity(Gravity.CENTER);

            list.setLayoutParams(new LinearLayout.LayoutParams(
                    -1, -2));

            list.setPadding(
                    design_size.getPixels(config.getListPadding()),
                    design_size.getPixels(config.getListPadding()),
                    design_size.getPixels(config.getListPadding()),
                    design_size.getPixels(config.getListPadding())
            );

            // LEFT ICON
            if (config.isLeftIconVisible()) {

                // Both variants share the LeftIcon tag and a square dp size; only the circle
                // variant gets a border, whose width is also dp-converted.
                if (config.isCircleIcon()) {

                    CircleImageView leftIcon = new CircleImageView(config.getContext());

                    leftIcon.setTag("LeftIcon");

                    leftIcon.setBorderWidth(
                            design_size.getPixels(config.getCircleBorderWidth())
                    );

                    leftIcon.setBorderColor(config.getCircleBorderColor());

                    leftIcon.setLayoutParams(new LinearLayout.LayoutParams(
                            design_size.getPixels(config.getLeftIconSize()),
                            design_size.getPixels(config.getLeftIconSize())
                    ));

                    list.addView(leftIcon);

                } else {

                    ImageView leftIcon = new ImageView(config.getContext());

                    leftIcon.setTag("LeftIcon");

                    leftIcon.setLayoutParams(new LinearLayout.LayoutParams(
                            design_size.getPixels(config.getLeftIconSize()),
                            design_size.getPixels(config.getLeftIconSize())
                    ));

                    list.addView(leftIcon);
                }
            }
        }

        // RIGHT ICON
        ImageView rightIcon = new ImageView(config.getContext());

        // rightIcon is created and tagged even when hidden; it gets its size and is attached only
        // when isRightIconVisible, after layout_text, so it comes last in the row.
        rightIcon.setTag("RightIcon");

        if (config.isRightIconVisible()) {
            rightIcon.setLayoutParams(new LinearLayout.LayoutParams(
                    design_size.getPixels(config.getRightIconSize()),
                    design_size.getPixels(config.getRightIconSize())
            ));
        }

        // ================= TEXT LAYOUT =================
        LinearLayout layout_text = new LinearLayout(config.getContext());

        layout_text.setOrientation(LinearLayout.VERTICAL);

        // Weight 1 lets the text column take the row's leftover width between the icons.
        layout_text.setLayoutParams(new LinearLayout.LayoutParams(
                -1, -2, 1f));

        // Title padding is horizontal only and spaces the text away from the icons.
        layout_text.setPadding(
                design_size.getPixels(config.getTitlePadding()),
                0,
                design_size.getPixels(config.getTitlePadding()),
                0
        );

        // The first true flag wins; if left, center and right are all false, the column keeps
        // LinearLayout's default gravity.
        if (config.isListLeft()) {
            layout_text.setGravity(Gravity.START);
        } else if (config.isListCenter()) {
            layout_text.setGravity(Gravity.CENTER);
        } else if (config.isListRight()) {
            layout_text.setGravity(Gravity.END);
        }

        // TITLE
        if (config.isTitleVisible()) {

            TextView _title = new TextView(config.getContext());

            _title.setTag("Title");
            _title.setTextColor(config.getTitleColor());
            // Padding is zeroed, so the gap between title and subtitle comes only from the
            // subtitle's top padding.
            _title.setPadding(0, 0, 0, 0);

            _title.setLayoutParams(new LinearLayout.LayoutParams(
                    -2, -2));

            // setTextSize(float) takes sp, so the size skips getPixels; text past getTitleMaxLine
            // lines ends in an ellipsis.
            _title.setTextSize(config.getTitleSize());
            _title.setMaxLines(config.getTitleMaxLine());
            _title.setEllipsize(TextUtils.TruncateAt.END);

            // The style is applied on top of the given font; a null font falls back to the default
            // family in that style.
            _title.setTypeface(config.getTitleFont(), config.getTitleStyle());

            layout_text.addView(_title);
        }

        // SUBTITLE
        if (config.isSubtitleVisible()) {

            TextView _subtitle = new TextView(config.getContext());

            _subtitle.setTag("Subtitle");
            _subtitle.setTextColor(config.getSubtitleColor());

            _subtitle.setPadding(
                    0,
                    design_size.getPixels(config.getSubtitlePadding()),
                    0,
                    0
            );

            _subtitle.setLayoutParams(new LinearLayout.LayoutParams(
                    -2, -2));

            _subtitle.setTextSize(config.getSubtitleSize());
            _subtitle.setMaxLines(config.getSubtitleMaxLine());
            _subtitle.setEllipsize(TextUtils.TruncateAt.END);

            _subtitle.setTypeface(config.getSubtitleFont(), config.getSubtitleStyle());

            layout_text.addView(_subtitle);
        }

        list.addView(layout_text);

        if (config.isRightIconVisible()) {
            list.addView(rightIcon);
        }

        // ORDER
        if (config.isListTop()) {

            if (config.isListVisible()) parent.addView(list);
            if (config.isImageVisible()) parent.addView(image);

        } else {

            if (config.isImageVisible()) parent.addView(image);
            if (config.isListVisible()) parent.addView(list);
        }

        // FINAL
        if (config.isCardVisible()) {
            card.addView(parent);
            this.addView(card);
        } else {
            this.addView(parent);
        }
    }
}
