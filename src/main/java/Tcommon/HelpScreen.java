/*
 * Shows either a short about text or the game instructions on an LCDUI form, chosen by the
 * constructor flag, with one Back command whose handler switches the display to the game screen.
 */
package Tcommon;

import game.GameScreen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class HelpScreen extends Form implements CommandListener{
    /**
     * The constructor leaves midlet and gameScreen unset; the caller must assign both before Back
     * is pressed, because commandAction uses them to return to the game.
     */
    public TanYYMIDlet midlet;
    public Command backCommand = new Command("返回", Command.BACK, 2);
    public GameScreen gameScreen;
    public HelpScreen(String text, boolean isGameHelp) {
        super(text);
        setCommandListener(this);
        addCommand(backCommand);
        // A false flag gives the about text and true gives the play instructions.
        if(!isGameHelp){
            append("\n关于:\nwww.studio.example\n");
        }else{
            append("游戏者在游戏主选单中选择开始游戏命令后进入游戏。游戏中，玩家可以通过导航键的左右键来控制滑板行驶的速度"
                    +"（按左时行驶的速度慢相反按右时行驶的速度加快 注：此游戏为自动向前时为匀速行驶）"
                    +"在到达障碍物之前，玩家要快速点击导航键来跳跃的这项功能来避开迎面移动过来的障碍物"
                    +"，如果没有及时的避开的话。那么就会损失一次机会，分数是以玩家在游戏中经过的时间"
                    +"决定的，当得到加分的物品时加10分"
                    +"，玩家每次游戏只有3次失手的机会。当机会全部失去后游戏宣告结束，"
                    +"而玩家也必须重新从第一关开始进行游戏。游戏总共设定为5关，每一关的长度不同，"
                    +"靠后的关卡难度和长度都会增加。\n"
                    +"方向按键:导航键的左右控制比利的左右移动。"
                    +"而导航键也为选择菜单指令，按下为确定菜单选项。"
                    +"数字键:数字键的4、6控制比利的左右移动 ,5为跳跃。"
                    +"软键:"
                    +"左软键：确定选择键，右软键：弹出菜单键"
                    );
        }
    }
    public void commandAction(Command c, Displayable d){
        if(c == backCommand){
            Display.getDisplay(midlet).setCurrent(gameScreen);
        }
    }
}
