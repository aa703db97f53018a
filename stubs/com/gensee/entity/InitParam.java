// Stand-in for the video SDK's join parameters (com.gensee.entity.InitParam), written from the app's callers.
package com.gensee.entity;

import com.gensee.common.ServiceType;

/** What a screen hands the SDK to find a room or an on-demand item. */
public class InitParam {
    private String domain;
    private String number;
    private String loginAccount;
    private String loginPwd;
    private String nickName;
    private String joinPwd;
    private String k;
    private ServiceType serviceType = ServiceType.WEBCAST;

    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }

    public String getLoginAccount() { return loginAccount; }
    public void setLoginAccount(String loginAccount) { this.loginAccount = loginAccount; }

    public String getLoginPwd() { return loginPwd; }
    public void setLoginPwd(String loginPwd) { this.loginPwd = loginPwd; }

    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }

    public String getJoinPwd() { return joinPwd; }
    public void setJoinPwd(String joinPwd) { this.joinPwd = joinPwd; }

    public String getK() { return k; }
    public void setK(String k) { this.k = k; }

    public ServiceType getServiceType() { return serviceType; }
    public void setServiceType(ServiceType serviceType) { this.serviceType = serviceType; }
}
