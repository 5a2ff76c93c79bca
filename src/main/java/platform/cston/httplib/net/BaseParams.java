/*
 * Collects request parameters in insertion order and renders them as a URL-encoded query string
 * joined by '&'. Null values are dropped when they are added, and repeated names are all kept.
 */
package platform.cston.httplib.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import platform.cston.httplib.bean.PariKeyValue;

/**
 * 请求参数，toString 为 URL 编码的查询串；值为 null 的参数不发送
 */
public class BaseParams {

    private final List<PariKeyValue> params = new ArrayList<PariKeyValue>();

    public void addParam(String name, String value) {
        // For example, addParam("a", null) adds nothing, so that name never appears in the output.
        if (value != null) {
            params.add(new PariKeyValue(name, value));
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        try {
            for (PariKeyValue param : params) {
                // The separator goes only between entries, so a single parameter has no '&' and no
                // parameters yields an empty string.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // URLEncoder turns spaces into '+' and escapes reserved characters, so name "car
                // id" with value "a&b" becomes "car+id=a%26b".
                builder.append(URLEncoder.encode(param.key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.valueText(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this catch exists only to satisfy the
            // checked exception.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }
}
