/*
 * One instance serves CustomControlView as both player listener and time bar scrub listener. Each
 * callback becomes a call to go, gi or gn, or a change to the shared scrubbing flag jg.
 */
package androidx.media3.f.a;

import androidx.media3.common.Player;
import androidx.media3.ui.TimeBar;

/**
 * Forwards player events and time bar scrub callbacks to CustomControlView.
 */
final class ComponentListener implements Player.Listener, TimeBar.OnScrubListener {
   final CustomControlView d;

   ComponentListener(CustomControlView controlView) {
      this.d = controlView;
   }

   @Override
   public void onEvents(Player player, Player.Events events) {
      // The groups are checked independently, so one callback can run go, gi and gn in turn.
      if(events.containsAny(4, 5, 7, 13)) {
         d.go();
      }

      if(events.containsAny(8, 9, 11, 0, 16, 17, 13)) {
         d.gi();
      }

      if(events.containsAny(11, 0, 13)) {
         d.gn();
      }
   }

   @Override
   public void onScrubStart(TimeBar timeBar, long position) {
      d.jg = true;
      d.aC(position);
   }

   @Override
   public void onScrubMove(TimeBar timeBar, long position) {
      d.aC(position);
   }

   @Override
   public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
      d.jg = false;
      // A canceled scrub, or one with no player, clears jg without seeking.
      if(!canceled && d.b != null) {
         d.a(d.b, position);
      }

   }
}
