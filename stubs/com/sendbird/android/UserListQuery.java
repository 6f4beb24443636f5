package com.sendbird.android;

import java.util.List;

// Stands for the chat SDK's user list query (all users, given users, or the ones the current user blocked). SendBird.java only builds one; nothing here loads it.
public class UserListQuery {
    enum QueryType {
        ALL_USER, FILTERED_USER, BLOCKED_USER
    }

    private final QueryType mQueryType;
    private final List<String> mUserIds;

    UserListQuery(QueryType queryType) {
        this(queryType, null);
    }

    UserListQuery(QueryType queryType, List<String> userIds) {
        mQueryType = queryType;
        mUserIds = userIds;
    }
}
