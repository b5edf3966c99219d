/*
 * Receives the item name with the updated user after a price change, or the loaded option.
 */
package useroption;

import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;

import mvp.BaseView;

public interface UserOptionView extends BaseView
{
    public void onUserUpdated(String item,User user);
    public void onOptionLoaded(String item, UserOptionP response);
}
