/*
 * On prepare, sets the player to loop with both channels at zero volume. The mode picks which of
 * two activity classes has its static playState read first; any mode other than 0 uses the second
 * class.
 */
package unnamed;

import android.media.MediaPlayer;

import com.yueshi.mediarender.music.n.NewMusicActivity;

public final class MutedLoopPreparedListener implements MediaPlayer.OnPreparedListener {
   public final int mode;

   public MutedLoopPreparedListener(int mode) {
      this.mode = mode;
   }

   @Override
   public final void onPrepared(MediaPlayer mediaPlayer) {
      switch(this.mode) {
         case 0:
            // reads the activity's static state before the player is set up
            int i = NewMusicActivity.playState;
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0f, 0f);
            return;
         default:
            int j = com.fenvinia.music.n.NewMusicActivity.playState;
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0f, 0f);
            return;
      }
   }
}
