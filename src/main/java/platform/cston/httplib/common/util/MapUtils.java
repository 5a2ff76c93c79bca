/*
 * Builds a static map image URL that draws a route from a list of coordinates, with markers at its
 * end and start and a thinned-out path line, sized to the given width and height. The public
 * method fills placeholders in a template URL, and appendPoint writes each point as
 * longitude,latitude.
 */
package platform.cston.httplib.common.util;

import android.text.TextUtils;

import java.util.List;

public class MapUtils {

    private static final String BAIDU_STATIC_TRACE_URL =
            "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_AK&scale=2&width=@width" +
                    "&height=@height&pathStyles=0xf759f5,6,0.8&markerStyles=l,B,0xFF0000|l,A,0x6AC322&markers=@markers";

    private MapUtils() {
        throw new IllegalAccessError("Utility class");
    }

    public static String createBaiduTraceImageUri(List<MapLatLng> list, int w, int h) {
        // An empty list yields null; the list itself must be non-null.
        if (list.isEmpty()) {
            return null;
        } else {
            String uri = null;
            // Stride that keeps the path near 50 points: with 120 points, devide is 120/50 = 2, so
            // indices 0, 2, …, 118 plus 119 give 61 points.
            int devide = 1;
            if (list.size() > 50) {
                devide = list.size() / 50;
            }
            int last = list.size() - 1;

            // markers: end point first, then start point
            StringBuilder sb = new StringBuilder();
            appendPoint(sb, list.get(last));
            StringBuilder startSb = new StringBuilder();
            appendPoint(startSb, list.get(0));
            String markers = sb.append("|").append(startSb.toString()).toString();

            // path: every devide-th point, always ending with the last point
            StringBuilder pathSb = new StringBuilder();
            for (int i = 0; i < last; i += devide) {
                appendPoint(pathSb, list.get(i));
                pathSb.append(";");
            }
            appendPoint(pathSb, list.get(last));
            String paths = pathSb.toString();

            if (!TextUtils.isEmpty(markers) && !TextUtils.isEmpty(paths)) {
                uri = BAIDU_STATIC_TRACE_URL.replace("@markers", markers);
                // A single-point list gets only markers (the same point twice) and no path.
                if (last > 0) {
                    uri = uri + "&paths=" + paths;
                }
            }

            if (uri != null) {
                uri = uri.replace("@width", String.valueOf(w)).replace("@height", String.valueOf(h));
            }

            return uri;
        }
    }

    private static void appendPoint(StringBuilder sb, MapLatLng point) {
        // A null point is skipped, which leaves an empty segment between separators.
        if (point != null) {
            sb.append(point.getLongitude()).append(",").append(point.getLatitude());
        }
    }

}
