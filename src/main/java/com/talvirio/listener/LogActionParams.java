package com.talvirio.listener;

/**
 * Parameter key names for event logging. Callers write the string values, not the constant names,
 * so editing a value changes the key everywhere.
 */
public interface LogActionParams {
    String LOG_APPID="logAppId";//应用id
    String LOG_APPNAME="logAppName"; //应用名称
    String LOG_CHANNEL="logChannel"; //渠道
    String LOG_XYID="logXyid";//玩家xyid
    String LOG_ROLEID="logRoleid"; //角色id
    String LOG_ROLENAME="logRoleName";//角色名称
    String LOG_ROLELEVEL="logRoleLevel";//等级
    String LOG_SERVERID="logServerID";//服务器ID
    String LOG_SERVERNAME="logServerName";//服务器名
    String LOG_MONEY="logMoney";//支付金额
    String LOG_PRODUCTID="logProductId";//商品id
    String LOG_PRODUCTNAME="logProductName";//商品名称
    String LOG_PRODUCTDESC="logProductDesc";//商品描述
    String LOG_ORDERID="logOrderID";//订单ID
    String LOG_USERNAME = "logUserName";//用户名
}
