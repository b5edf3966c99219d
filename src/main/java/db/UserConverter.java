/*
 * Converts a User to and from its fastjson text for a database column; null maps to null in both
 * directions, so an empty column reads back as no user.
 */
package db;

import com.alibaba.fastjson.JSON;
import com.app.model.protocol.bean.User;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a User column as its JSON text.
 */
public class UserConverter implements PropertyConverter<User, String> {

    @Override
    public User convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : JSON.parseObject(databaseValue, User.class);
    }

    @Override
    public String convertToDatabaseValue(User entityProperty) {
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }
}
