// Stand-in for the outside code that App hands the result of activity request 5 to. Only that code
// starts the request, and it is not here, so no such result ever arrives and there is nothing to do.
package result;

import android.os.Parcelable;

public class ResultHandler {
    public static void handle(Parcelable result) {
    }
}
