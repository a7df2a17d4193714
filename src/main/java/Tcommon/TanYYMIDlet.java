package Tcommon;

import game.GameScreen;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the game screen and holds the two forms its menu opens.
 */
public class TanYYMIDlet extends MIDlet {
    public GameScreen gameScreen;
    public HelpScreen helpMenu;
    public HelpScreen aboutMenu;

    protected void startApp() {
        // startApp runs again after a pause; the screens are made only the first time.
        if(this.gameScreen != null) {
            return;
        }

        this.gameScreen = new GameScreen(this, null);
        this.helpMenu = new HelpScreen("帮助", true);
        this.aboutMenu = new HelpScreen("关于", false);
        this.helpMenu.midlet = this;
        this.helpMenu.gameScreen = this.gameScreen;
        this.aboutMenu.midlet = this;
        this.aboutMenu.gameScreen = this.gameScreen;
        Display.getDisplay(this).setCurrent(this.gameScreen);
        this.gameScreen.thread = new Thread(this.gameScreen);
        this.gameScreen.thread.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        this.gameScreen.thread = null;
        this.gameScreen.releaseImages();
    }
}
