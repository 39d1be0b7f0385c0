/*
 * Builds the example screen by hand. onCreate stacks two arrangements in a vertical layout, fills
 * a list component with its first page of items and points a media player at a bundled audio
 * asset. dispatchEvent records every component event in events and prints it, and when the list
 * asks for more it passes the requested range back through addItems.
 */
package appinventor.example;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;

import com.brivadex.pro.Media3;
import com.google.appinventor.components.runtime.util.YailList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yt.DeepHost.Custom_RecyclerView.Custom_RecyclerView;

/**
 * The example app's screen, written as a compiled screen is: it creates the components on
 * arrangements, sets them going on start and answers their events, printing each one.
 */
public class Screen1 extends Form {
    public Arrangement listArrangement;
    public Custom_RecyclerView list;
    public Arrangement playerArrangement;
    public Media3 player;
    /**
     * dispatchEvent fills this in arrival order, and the launcher reads its size after the run.
     */
    public final List<String> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        setContentView(screen);

        // 420 and 300 are pixel heights, and the two arrangements stack in the order they are
        // created.
        listArrangement = new Arrangement(this, screen, 420);
        list = new Custom_RecyclerView(this);
        // designer properties
        list.RegisteredEmail("developer@example.com");
        list.Loading("loading.png");
        list.Offline("offline.png");
        list.TitleFont("title.ttf");
        list.DividerEnable(true);
        list.ImageHeight(60);
        list.LoadStart(6);
        list.LoadMore(3);
        list.LoadMax(12);
        // Screen1.Initialize
        list.Initialize(listArrangement);
        // With LoadStart 6 this adds items 1 to 6, and updateChanged is called once after the
        // whole batch rather than once per item.
        addItems(1, list.getLoadStart());
        list.updateChanged();

        playerArrangement = new Arrangement(this, screen, 300);
        player = new Media3(this);
        player.PlayerView(playerArrangement, false);
        // The item goes in at index 0 of the new player's playlist before Prepare is called.
        player.AddMediaItem(0, player.DefaultMediaItem("asset:///sample.wav", new YailList()));
        player.Prepare();
    }

    /** Adds the items numbered from first to last, as the blocks would fetch them. */
    public void addItems(int first, int last) {
        for (int n = first; n <= last; n++) {
            // Images cycle through three files: n = 1, 2, 3, 4 give item1, item2, item3, item1 by
            // way of 1 + (n - 1) % 3.
            list.addItem("Item " + n, "Subtitle of item " + n, "item" + (1 + (n - 1) % 3) + ".png", "left.png", "right.png");
        }
    }

    @Override
    public boolean dispatchEvent(Component component, String eventName, Object[] args) {
        // The two known components are labelled by field name and any other by its class name,
        // followed by the event name and arguments, e.g. list.onLoadMore[7, 9].
        String event = (component == list ? "list" : component == player ? "player" : component.getClass().getSimpleName()) + "." + eventName
                + Arrays.toString(args);
        events.add(event);
        System.out.println("EVENT " + event);
        if (component == list && eventName.equals("onLoadMore")) {
            // The first two arguments are the inclusive first and last item numbers, and they must
            // be Integers or the cast throws.
            addItems((Integer) args[0], (Integer) args[1]);
        }
        // Returns true for every event, whether or not this method acted on it.
        return true;
    }
}
