/*
 * Binds a list of ItemModel entries to a RecyclerView that the constructor places into a
 * caller-supplied container, taking linear or grid layout, orientation and an optional divider
 * from Config. A null entry is drawn as a loading row, any other entry as an item row whose parts
 * are filled according to Config's visibility flags. Reaching the last fully visible entry while
 * Config's more-loading flag is set and the list is below its load maximum appends a null row and,
 * one second later, asks the ItemListener for the next index range. The flag is cleared on trigger
 * and set again by that delayed callback.
 */
package yt.DeepHost.Custom_RecyclerView.libs.adapter;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import yt.DeepHost.Custom_RecyclerView.libs.data.Config;
import yt.DeepHost.Custom_RecyclerView.libs.layout.ItemView_Layout;
import yt.DeepHost.Custom_RecyclerView.libs.layout.Loading_Layout;
import yt.DeepHost.Custom_RecyclerView.libs.layout.main_layout;
import yt.DeepHost.Custom_RecyclerView.libs.listener.ItemListener;
import yt.DeepHost.Custom_RecyclerView.libs.model.ItemModel;
import yt.DeepHost.Custom_RecyclerView.libs.tools.ImageLoader;
import yt.DeepHost.Custom_RecyclerView.libs.tools.RippleEffect;
import yt.DeepHost.Custom_RecyclerView.libs.tools.design_size;
import yt.DeepHost.Custom_RecyclerView.libs.viewholder.ItemViewHolder;
import yt.DeepHost.Custom_RecyclerView.libs.viewholder.LoadingViewHolder;

public class ItemViewAdopter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final String TAG = "Custom_RecyclerView-Tag";
    Config config;
    ArrayList<ItemModel> arrayList;
    RecyclerView recyclerView;
    RippleEffect rippleEffect;
    ImageLoader imageLoader;
    ItemListener listener;

    /**
     * Without a listener, clicks and load requests are dropped, but loadMore still appends its
     * placeholder row.
     */
    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Values returned by getItemViewType; onCreateViewHolder builds a loading row for any value
     * other than VIEW_TYPE_ITEM.
     */
    final int VIEW_TYPE_ITEM = 0,VIEW_TYPE_LOADING = 1;

    /**
     * The view must be a ViewGroup; its children are replaced by main_layout and the adapter
     * attaches itself to the RecyclerView inside it, so constructing the adapter also wires it
     * into the view tree.
     */
    public ItemViewAdopter(Config config,ArrayList<ItemModel> arrayList,View view){

        this.config = config;
        this.arrayList = arrayList;
        rippleEffect = new RippleEffect(config.getCardBackground(),config.getRippleColor());
        imageLoader = new ImageLoader(config);

        main_layout main_layout = new main_layout(config.getContext());
        ViewGroup viewGroup = (ViewGroup) view;
        viewGroup.removeAllViews();
        viewGroup.addView(main_layout);
        // Looked up by tag, so main_layout must contain a view tagged recyclerView1; otherwise
        // this yields null and the next line throws.
        recyclerView = (RecyclerView) main_layout.findViewWithTag("recyclerView1");
        recyclerView.setBackgroundColor(config.getBackgroundColor());

        //Divider
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        design_size termUtils = new design_size(config.getContext());

        // Width is a fixed 1 unit; the height from getDividerSize is the drawable's intrinsic
        // height, which DividerItemDecoration in VERTICAL mode draws between rows.
        gradientDrawable.setSize(termUtils.getPixels(1),termUtils.getPixels(config.getDividerSize()));
        gradientDrawable.setColor(config.getDividerColor());

        // Built in every case but added only when dividers are enabled; it stays VERTICAL even
        // when the list scrolls horizontally.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(config.getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(gradientDrawable);

        if (config.isDividerEnable()) {
            recyclerView.addItemDecoration(itemDecorator);
        }

        LinearLayoutManager linearLayoutManager;

        if (config.isHorizontal()) {
            linearLayoutManager = new LinearLayoutManager(config.getContext(), LinearLayoutManager.HORIZONTAL, false);
        } else {
            linearLayoutManager = new LinearLayoutManager(config.getContext(), LinearLayoutManager.VERTICAL, false);
        }


        // Grid mode uses getGridItem as the span count with the same orientation choice as the
        // linear case.
        if (config.isGridView()) {
            GridLayoutManager gridLayoutManager;

            if (config.isHorizontal()) {
                gridLayoutManager = new GridLayoutManager(config.getContext(), config.getGridItem(), LinearLayoutManager.HORIZONTAL, false);
            } else {
                gridLayoutManager = new GridLayoutManager(config.getContext(), config.getGridItem(), LinearLayoutManager.VERTICAL, false);
            }


            recyclerView.setLayoutManager(gridLayoutManager);
        }else {
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        recyclerView.setAdapter(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (listener != null) {
                    listener.onScrolled(dx,dy);
                }

                // The cast holds in both modes because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (config.isMoreLoading()){
                    // Passes only while the list holds fewer than getLoadMax entries: with a
                    // maximum of 20, a list of 19 qualifies and one of 20 does not.
                    if (arrayList.size() <= config.getLoadMax()-1 && linearLayoutManager != null){
                        // Fires when the last entry is fully on screen; clearing the flag right
                        // after stops later scroll events from starting another load until the
                        // delayed callback in loadMore sets it again.
                        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == arrayList.size()-1){
                            loadMore();
                            config.setMoreLoading(false);
                        }

                    }

                }



            }
        });


    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i(TAG, "onCreateViewHolder : " + viewType);


        if (viewType == VIEW_TYPE_ITEM){
            ItemView_Layout itemView_layout = new ItemView_Layout(config);
            return new ItemViewHolder(itemView_layout,config);
        }

        Loading_Layout loading_layout = new Loading_Layout(config);
        return new LoadingViewHolder(loading_layout,config);


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // The bound position is stored as the view's id so each click listener reads it at
            // click time; listeners are re-created on every bind, so they follow the latest
            // position.
            itemViewHolder.getItemView().setId(position);
            itemViewHolder.getItemView().setBackground(rippleEffect.getRippleDrawable());

            final ItemModel itemModel = arrayList.get(position);


            if (config.isImageVisible()) {
                imageLoader.loadImage(itemModel.getImage(),itemViewHolder.getImage());
            }

            // Title, subtitle and both icons are filled only when the list layout is on, each also
            // needing its own flag; the main image depends only on isImageVisible.
            if (config.isListVisible()) {
                if (config.isTitleVisible()) {
                    itemViewHolder.getTitle().setText(itemModel.getTitle());
                }

                if (config.isSubtitleVisible()) {
                    itemViewHolder.getSubtitle().setText(itemModel.getSubtitle());
                }

                if (config.isRightIconVisible()) {
                    imageLoader.loadImage(itemModel.getRightIcon(),itemViewHolder.getRightIcon());
                    itemViewHolder.getRightIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                int position = itemViewHolder.getItemView().getId();
                                listener.onRightIconClick(position);
                            }
                        }
                    });
                }

                if (config.isLeftIconVisible()) {
                    // Only one of the two left-icon views is loaded and given a handler, chosen by
                    // isCircleIcon; both report through onLeftIconClick.
                    if(config.isCircleIcon()){
                        imageLoader.loadImage(itemModel.getLeftIcon(),itemViewHolder.getCircleLeftIcon());


                        itemViewHolder.getCircleLeftIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    int position = itemViewHolder.getItemView().getId();
                                    listener.onLeftIconClick(position);
                                }
                            }
                        });

                    }else {
                        imageLoader.loadImage(itemModel.getLeftIcon(),itemViewHolder.getLeftIcon());


                        itemViewHolder.getLeftIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    int position = itemViewHolder.getItemView().getId();
                                    listener.onLeftIconClick(position);
                                }
                            }
                        });
                    }

                }


            }

            itemViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = itemViewHolder.getItemView().getId();
                        listener.onItemClick(position);
                    }
                }
            });

        }

    }


    @Override
    public int getItemCount() {

        // A null list is treated as empty.
        return arrayList == null ? 0 : arrayList.size();
    }

    public void notifyItemRangeChanged(int position){
        notifyItemRangeChanged(position,arrayList.size());
    }

    @Override
    public int getItemViewType(int position) {

        // Null entries, as appended by loadMore, map to the loading row type.
        return arrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public ArrayList<ItemModel> getArrayList() {
        return arrayList;
    }

    public void loadMore(){

        // a null entry is shown as the loading row
        arrayList.add(null);
        // The placeholder is the last entry, so its index is size minus one.
        notifyItemInserted(arrayList.size()-1);


        // The no-argument Handler posts to the calling thread's Looper; after 1000 ms the range is
        // computed from the list as it is at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Index of the null placeholder, which this method does not remove: 10 loaded
                // items plus the placeholder give startIndex 10.
                int startIndex = arrayList.size()-1;
                int loadableMaxPosition = startIndex + config.getLoadMore();
                // startIndex plus getLoadMore, capped at getLoadMax: with startIndex 10, a step of
                // 5 and a maximum of 12, 15 is capped to 12.
                int endIndex = loadableMaxPosition >= config.getLoadMax() ?
                        config.getLoadMax() : loadableMaxPosition;

                if (listener != null) {
                    listener.onLoadMore(startIndex,endIndex);
                }

                // Re-arms the scroll trigger whether or not a listener received the request.
                config.setMoreLoading(true);


            }
        }, 1000);

    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
