// Stand-in for the app's HTTP API server: the paths of the page router, the main screen and the
// settings. The custom car upload offer (/giftCar/getUserUploadCustomizeCar), which the router's
// uploadCustomCar asks before it opens the upload screen: the user may upload while the stored
// gold covers the upload's cost.
package apistandin;

import apistandin.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class RouterSettingsRoutes {

    /** The gold an uploaded custom car costs. */
    static final long CUSTOM_CAR_UPLOAD_COST = 500;

    private RouterSettingsRoutes() {
    }

    static void register(ApiStandInServer s) {
        s.route("/giftCar/getUserUploadCustomizeCar", r -> {
            User u = r.needUser();
            boolean canUpload = u.gold >= CUSTOM_CAR_UPLOAD_COST;
            JsonObject o = new JsonObject();
            o.addProperty("canUpload", canUpload ? 1 : 0);
            o.addProperty("uploadCost", CUSTOM_CAR_UPLOAD_COST);
            o.addProperty("uploadMessage", canUpload ? "" : "Not enough gold to upload a car");
            o.add("list", new JsonArray());
            return o;
        });
    }
}
