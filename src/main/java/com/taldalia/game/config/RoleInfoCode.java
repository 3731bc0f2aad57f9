/*
 * Defines the string keys used to name role-report fields. These are compile-time constants, so
 * code using them must be recompiled after any change.
 */
package com.taldalia.game.config;

/**
 * 角色信息键名常量类
 */

public class RoleInfoCode {
    public static final String ROLE_DATA_TYPE = "role_data_type";//角色数据类型
    public static final String SERVER_ID = "server_id";//服务器id
    public static final String SERVER_NAME = "server_name";//服务器名
    public static final String ROLE_ID = "role_id";//角色id
    public static final String ROLE_NAME = "role_name";//角色名
    public static final String ROLE_SCORE = "role_score";//角色分数
    public static final String ROLE_CREATE_TIME = "role_create_time";//创建时间
}
