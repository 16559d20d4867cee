/*
 * Tests the call-recording screen with Robolectric's ShadowMediaPlayer. Every media source reports
 * a 60-second length, and a create listener collects each MediaPlayer the screen builds so its
 * state can be inspected. One test taps a row's state view to start playback and taps it again to
 * stop, watching the sc label change and change back. The other destroys the activity mid-playback
 * and checks that the player ended in the END state.
 */
package cn.syraren.jg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.syraren.jg.LoggedIn;
import cn.syraren.jg.R;
import cn.syraren.jg.Waits;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Job 3: a call recording is downloaded and played, and a second tap stops it. */
@RunWith(RobolectricTestRunner.class)
public class ProjectMp3ActivityTest {
    @BeforeClass
    public static void backend() {
        stub.server.StubServer.ensureStarted();
    }

    @Test
    public void playsOneRecordingAndStopsIt() {
        LoggedIn.as("1002");
        // MediaInfo(60000, 0) gives each source a duration of 60000 ms and a preparation delay of
        // 0 ms, so preparing finishes at once and playback can start inside the wait.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The listener is the only way the test reaches players created inside the activity. After
        // a single tap the list must hold exactly one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ProjectMp3Activity m = Robolectric.buildActivity(ProjectMp3Activity.class,
                new Intent().putExtra("id", "1").putExtra("ano", "(2024)浙0106执1021号").putExtra("title", "文三路住宅")).setup().get();
        ListView list = (ListView) m.findViewById(R.id.listview);
        Waits.until(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        TextView sc = (TextView) row.findViewById(R.id.sc);
        assertEquals("主叫:13800000002", ((TextView) row.findViewById(R.id.zj)).getText().toString());
        // Before playback, sc shows the recording's listed length of 52 seconds in the ''
        // notation.
        assertEquals("52''", sc.getText().toString());

        row.findViewById(R.id.state).performClick();
        // While playing, sc must switch from the listed length to 1''. After the second tap it
        // returns to 52'' and the same player stops.
        Waits.until(() -> players.size() == 1 && players.get(0).isPlaying() && sc.getText().toString().equals("1''"));
        row.findViewById(R.id.state).performClick();
        assertFalse(players.get(0).isPlaying());
        assertEquals("52''", sc.getText().toString());
    }

    /** Leaving the screen while a recording plays releases its player. */
    @Test
    public void leavingTheScreenReleasesThePlayer() {
        LoggedIn.as("1002");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<ProjectMp3Activity> c = Robolectric.buildActivity(ProjectMp3Activity.class,
                new Intent().putExtra("id", "1")).setup();
        ListView list = (ListView) c.get().findViewById(R.id.listview);
        Waits.until(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.state).performClick();
        Waits.until(() -> players.size() == 1 && players.get(0).isPlaying());
        // A MediaPlayer reaches END only after release(), so this checks release on destroy, not
        // just stop or pause.
        c.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }
}
