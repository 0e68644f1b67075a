/*
 * Holds one search result: a total count fixed at construction, plus room and user lists that are
 * set separately.
 */
package app.home2;

import com.xiaofeng.xchat_core.home.CoreHomeRoom;
import com.xiaofeng.xchat_core.user.bean.UserInfo;

import java.util.List;

public class HomeSearchResult {

    private List<CoreHomeRoom> rooms;

    private List<UserInfo> users;

    private int total;

    /**
     * Only the total is set here; rooms and users stay null until their setters run, so readers
     * must handle null lists.
     */
    public HomeSearchResult(int total) {
        this.total = total;
    }

    public List<CoreHomeRoom> getRooms() {
        return rooms;
    }

    public int getTotal() {
        return total;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setRooms(List<CoreHomeRoom> rooms) {
        this.rooms = rooms;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }
}
