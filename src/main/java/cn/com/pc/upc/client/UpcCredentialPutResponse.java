/*
 * Holds the credential reply, an image id plus a signed URL. The no-argument constructor lets
 * Jackson decode it.
 */
package cn.com.pc.upc.client;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UpcCredentialPutResponse {
    private Long imageId;
    private String signedUrl;
}
