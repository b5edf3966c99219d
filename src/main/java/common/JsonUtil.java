package common;

import com.alibaba.fastjson.JSON;

/**
 * JSON text of beans (fastjson).
 */
public class JsonUtil {

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
