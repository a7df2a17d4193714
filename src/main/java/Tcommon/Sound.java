package Tcommon;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's music, /data/music.mid. Failures are only logged, so the game goes on without sound.
 */
public class Sound {
    public boolean enabled = true;
    private Player player;

    public Sound() {
        try {
            this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/data/music.mid"), "audio/midi");
            this.player.realize();
        }
        catch(Exception e) {
            System.out.println(e.toString() + " in Sound()");
        }
    }

    public void setMusic(boolean on) {
        try {
            if(!on) {
                this.player.stop();
            }
            else if(this.enabled) {
                this.player.start();
            }
        }
        catch(Exception e) {
            System.out.println(e.toString() + " in setMusic()");
        }
    }

    /**
     * Stops the music and rewinds it to the start.
     */
    public void reset() {
        try {
            this.player.stop();
            this.player.setMediaTime(0);
        }
        catch(Exception e) {
            System.out.println(e.toString() + " in Sound.reset()");
        }
    }
}
