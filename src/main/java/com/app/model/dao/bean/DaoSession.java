package com.app.model.dao.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

// Written by hand in the form greenDAO's generator gives (the build has no greenDAO plugin).
/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatListDMDaoConfig;
    private final DaoConfig chatMsgDMDaoConfig;

    private final ChatListDMDao chatListDMDao;
    private final ChatMsgDMDao chatMsgDMDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        chatListDMDaoConfig = daoConfigMap.get(ChatListDMDao.class).clone();
        chatListDMDaoConfig.initIdentityScope(type);

        chatMsgDMDaoConfig = daoConfigMap.get(ChatMsgDMDao.class).clone();
        chatMsgDMDaoConfig.initIdentityScope(type);

        chatListDMDao = new ChatListDMDao(chatListDMDaoConfig, this);
        chatMsgDMDao = new ChatMsgDMDao(chatMsgDMDaoConfig, this);

        registerDao(ChatListDM.class, chatListDMDao);
        registerDao(ChatMsgDM.class, chatMsgDMDao);
    }
    
    public void clear() {
        chatListDMDaoConfig.clearIdentityScope();
        chatMsgDMDaoConfig.clearIdentityScope();
    }

    public ChatListDMDao getChatListDMDao() {
        return chatListDMDao;
    }

    public ChatMsgDMDao getChatMsgDMDao() {
        return chatMsgDMDao;
    }

}
