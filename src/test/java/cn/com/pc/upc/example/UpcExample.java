/*
 * Builds one UpcConfig from the command-line arguments and shares it between both clients,
 * printing each decoded result. Within each half, every gravatar and credential read comes after
 * the write for the same passport and, for credentials, the same certType, and the reactive half
 * blocks on each result before starting the next call.
 */
package cn.com.pc.upc.example;

import java.time.LocalDateTime;

import cn.com.pc.upc.client.UpcClient;
import cn.com.pc.upc.client.UpcConfig;
import cn.com.pc.upc.client.UpcCredentialGetRequest;
import cn.com.pc.upc.client.UpcCredentialPutRequest;
import cn.com.pc.upc.client.UpcGravatarGetRequest;
import cn.com.pc.upc.client.UpcGravatarPutRequest;
import cn.com.pc.upc.client.UpcImagePutRequest;
import cn.com.pc.upc.client.UpcReactiveClient;

/**
 * Runs the five calls through UpcClient and through UpcReactiveClient for one passport.
 * Arguments: UPC server URL, app code, token.
 */
public class UpcExample {
    /**
     * Fewer than three arguments make the array reads below throw ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        UpcConfig config = new UpcConfig();
        config.setUpcServer(args[0]);
        config.setAppCode(args[1]);
        config.setToken(args[2]);
        // A fixed passport id shared by all ten calls.
        long passportId = 1001L;

        UpcClient client = new UpcClient(config);
        System.out.println(client.createGravatarPut(
            UpcGravatarPutRequest.builder().passportId(passportId).fileExt("png").nickName("demo").build()));
        System.out.println(client.getGravatarInfo(UpcGravatarGetRequest.builder().passportId(passportId).build()));
        // withNano(0) drops fractional seconds, so the expiry passed is one day ahead to the whole
        // second.
        System.out.println(client.createImagePut(UpcImagePutRequest.builder()
            .passportId(passportId).fileExt("jpg").expireAt(LocalDateTime.now().withNano(0).plusDays(1)).build()));
        System.out.println(client.createCredentialPut(
            UpcCredentialPutRequest.builder().passportId(passportId).certType("idcard").fileExt("jpg").build()));
        System.out.println(client.createCredentialGet(
            UpcCredentialGetRequest.builder().passportId(passportId).certType("idcard").build()));

        UpcReactiveClient reactive = new UpcReactiveClient(config);
        System.out.println(reactive.createGravatarPut(
            UpcGravatarPutRequest.builder().passportId(passportId).fileExt("png").build()).block());
        System.out.println(reactive.getGravatarInfo(
            UpcGravatarGetRequest.builder().passportId(passportId).width(100L).height(100L).build()).block());
        // No expireAt is set here, so that field stays null.
        System.out.println(reactive.createImagePut(
            UpcImagePutRequest.builder().passportId(passportId).fileExt("png").build()).block());
        // certType passport differs from the idcard used above, so the read that follows asks for
        // the credential just written here.
        System.out.println(reactive.createCredentialPut(
            UpcCredentialPutRequest.builder().passportId(passportId).certType("passport").fileExt("png").build()).block());
        System.out.println(reactive.createCredentialGet(
            UpcCredentialGetRequest.builder().passportId(passportId).certType("passport").build()).block());
    }
}
