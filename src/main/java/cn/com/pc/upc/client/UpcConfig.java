package cn.com.pc.upc.client;

import lombok.Data;

/**
 * upcServer is the base URL the clients target. appCode and token are read on every call.
 */
@Data
public class UpcConfig {
    private String upcServer;
    private String appCode;
    private String token;
}
