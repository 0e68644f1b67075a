// Stand-in for the app's HTTP API server: what moving a user between seats and the entry cars need.
// The configs (/client/configure and /client/init) offer the owner's "transfer mic" item
// (isShowTransferMic); the move itself is the room socket's transferMic. They also list the store's
// cars (carList, CarBean): each car's SVGA animation is served as the file car-<id>.svga (its vggUrl,
// a plain link). A room member's car_id (Store.memberJson) is the car the user wears.
package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class RoomMoveCarsRoutes {

    private RoomMoveCarsRoutes() {
    }

    static void register(ApiStandInServer s) {
        Store st = s.store();
        for (ProfileWalletStoreRoutes.Dress d : st.dresses) {
            if (d.exactType == 1) {
                st.files.put("car-" + d.id + ".svga", new Store.StoredFile("application/octet-stream",
                        ("SVGA animation of the car " + d.name).getBytes(StandardCharsets.UTF_8)));
            }
        }
        s.addToConfig(o -> {
            o.addProperty("isShowTransferMic", true);
            JsonArray cars = new JsonArray();
            for (ProfileWalletStoreRoutes.Dress d : st.dresses) {
                if (d.exactType == 1) {
                    JsonObject car = new JsonObject();
                    car.addProperty("carId", d.id);
                    car.addProperty("carName", d.name);
                    car.addProperty("picUrl", "");
                    car.addProperty("vggUrl", st.apiUrl + ApiStandInServer.FILES + "car-" + d.id + ".svga");
                    car.addProperty("animationType", 1);
                    cars.add(car);
                }
            }
            o.add("carList", cars);
        });
    }
}
