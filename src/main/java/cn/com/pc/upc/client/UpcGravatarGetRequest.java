/*
 * Holds the parameters for an avatar lookup: the passport and the requested dimensions.
 */
package cn.com.pc.upc.client;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class UpcGravatarGetRequest {
    private Long passportId;
    private Long width;
    private Long height;
}
