package app.model2;

/**
 * A game as the server describes it (also the "mount" socket message): its name and the number
 * shown beside it.
 */
public class GameItemModel {

    private String gameName;
    private int gameNum;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getGameNum() {
        return gameNum;
    }

    public void setGameNum(int gameNum) {
        this.gameNum = gameNum;
    }
}
