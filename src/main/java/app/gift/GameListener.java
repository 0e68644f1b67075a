/*
 * View callbacks reporting a game's state, name, score, tip text and current round.
 */
package app.gift;

import com.xiaofeng.xchat_framework.base.MvpView;

public interface GameListener extends MvpView {

    /**
     * Receives round, boss, player, winner and state values together in one update.
     */
    void onGameState(int round, int boss, int player, int winner, int state);
    void onGameName(String name);
    void onGameScore(int score);
    void onGameTip(String total);
    void onGameRound(int round);
}
