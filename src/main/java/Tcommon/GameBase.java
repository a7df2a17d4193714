package Tcommon;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The full-screen 176x208 canvas and its game loop. state: 0 before a game, 1 playing, 2 paused,
 * 3 level cleared, 4 game over, 5 loading or cover, 6 ready, 7 best score, 8 menu, 9 the box that
 * asks whether to go back to the menu.
 */
public abstract class GameBase extends Canvas implements Runnable {
    public static TanYYMIDlet midlet;
    public static GameBase instance;
    public static Image coverImage;
    public static Image mouseImage;
    public static short menuIndex;
    public static boolean menuToggle;
    public static final String[] menuItems = new String[]{"开始游戏", "最高分", "关于", "帮助", "声音"};

    public byte state = 5;
    public byte previousState;
    public int stateTimer;
    public int frameCount;
    public int countdown;
    public Image backImage;
    public Sound sound;
    public int lives;
    public int score;
    public int bestScore;
    public short level;
    public Random random;
    /**
     * The loop in run() goes on while this is its thread; setting it to null stops it.
     */
    public volatile Thread thread;

    public GameBase() {
        this.setFullScreenMode(true);
    }

    public abstract void loadResources() throws IOException;

    public abstract void tick();

    public abstract void drawGame(Graphics g);

    public void run() {
        try {
            this.loadResources();
        }
        catch(Exception e) {
            System.out.println(e.toString() + " in run()");
        }

        byte lastState = this.state;
        while(this.thread == Thread.currentThread()) {
            // The cover gives way to the menu once the countdown set by loadResources() runs out.
            if(this.state == 5 && this.countdown > 0 && --this.countdown == 0) {
                this.state = 8;
            }

            this.tick();
            if(this.state != lastState) {
                lastState = this.state;
                this.stateTimer = 0;
            }
            else {
                ++this.stateTimer;
            }

            this.repaint();
            try {
                Thread.sleep(80);
            }
            catch(InterruptedException e) {
            }
        }
    }

    /**
     * Shows the cover at once while the rest of the resources load.
     */
    public void loadCover() {
        this.repaint();
        this.serviceRepaints();
    }

    protected void paint(Graphics g) {
        // The box is drawn over the screen it was entered from.
        int shown = this.state == 9 ? this.previousState : this.state;
        g.setFont(Font.getFont(0, 1, 8));
        // The phone's screen may be larger than the game's 176x208.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        if(shown == 5 || shown == 7 || shown == 8) {
            if(coverImage != null) {
                g.drawImage(coverImage, 0, 0, 20);
            }

            for(int i = 0; shown == 8 && i < 5; ++i) {
                g.setColor(i == menuIndex ? 0xFFFF00 : 0xFFFFFF);
                g.drawString(i < 4 ? menuItems[i] : menuItems[i] + (this.sound.enabled ? ":开" : ":关"), 88, 60 + i * 20, 17);
            }

            if(shown == 7) {
                g.setColor(0xFFFFFF);
                g.drawString("最高分:" + this.bestScore, 88, 90, 17);
            }
        }
        else {
            this.drawGame(g);
        }

        if(this.state == 9) {
            g.setColor(0, 0, 0);
            g.fillRect(28, 74, 120, 56);
            g.setColor(0xFFFFFF);
            g.drawRect(28, 74, 120, 56);
            g.drawString("返回主菜单?", 88, 80, 17);
            g.setColor(menuToggle ? 0xFFFF00 : 0xFFFFFF);
            g.drawString("是", 60, 104, 17);
            g.setColor(menuToggle ? 0xFFFFFF : 0xFFFF00);
            g.drawString("否", 116, 104, 17);
        }
    }

    /**
     * Draws the text of the state over the play field in the colour already set. GameScreen
     * passes false for both flags, and they change nothing.
     */
    public void drawOverlay(Graphics g, boolean first, boolean second) {
        int shown = this.state == 9 ? this.previousState : this.state;
        String title = null;
        String prompt = "按确定键继续";
        switch(shown) {
            case 6:
                title = "第" + (this.level + 1) + "关";
                prompt = "按确定键开始";
                break;
            case 2:
                title = "暂停";
                break;
            case 3:
                title = "过关";
                break;
            case 4:
                title = "游戏结束";
                g.drawString("分数:" + this.score, 88, 100, 17);
                break;
            default:
                return;
        }

        g.drawString(title, 88, 80, 17);
        // The prompt blinks.
        if(this.frameCount / 5 % 2 == 0) {
            g.drawString(prompt, 88, 120, 17);
        }
    }

    /**
     * Keeps the best score in a record store; a higher score replaces it. bestScore is left with
     * the best so far.
     */
    public void submitScore(int score) {
        try {
            RecordStore store = RecordStore.openRecordStore("best", true);
            byte[] data = String.valueOf(score).getBytes();
            if(store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
                this.bestScore = score;
            }
            else {
                this.bestScore = Integer.parseInt(new String(store.getRecord(1)));
                if(score > this.bestScore) {
                    store.setRecord(1, data, 0, data.length);
                    this.bestScore = score;
                }
            }

            store.closeRecordStore();
        }
        catch(Exception e) {
            System.out.println(e.toString() + " in submitScore()");
        }
    }

    /**
     * Turning sound off also stops the music.
     */
    public void toggleSound() {
        this.sound.enabled = !this.sound.enabled;
        if(!this.sound.enabled) {
            this.sound.setMusic(false);
        }
    }
}
