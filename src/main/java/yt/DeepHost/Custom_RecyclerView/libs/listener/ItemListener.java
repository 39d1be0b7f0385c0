/*
 * Callbacks for clicks on an item or its icons, plus paging requests and scroll deltas.
 */
package yt.DeepHost.Custom_RecyclerView.libs.listener;

public interface ItemListener {
    public void onItemClick(int position);
    public void onLeftIconClick(int position);
    public void onRightIconClick(int position);

    public void onLoadMore(int startLoad, int max);
    public void onScrolled(int dx, int dy);

}
