/*
 * Holds a passport id and certificate type, built through Lombok's builder.
 */
package cn.com.pc.upc.client;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class UpcCredentialGetRequest {
    private Long passportId;
    private String certType;
}
