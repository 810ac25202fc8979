/*
 * Client document that combines ClientDocument with the C_MngTar_HTE and Zoomable contracts and
 * exposes an initRules hook taking a D_MngTar_HTE.
 */
package un.asytar.mngTarRule.client.HTE;

import so.kernel.client.ClientDocument;
import so.kernel.client.Zoomable;

import un.asytar.mngTarRule.HTE.C_MngTar_HTE;
import un.asytar.mngTarRule.HTE.D_MngTar_HTE;

public class DC_MngTar_HTE 
    extends ClientDocument 
    implements C_MngTar_HTE, Zoomable
{
    void initRules(D_MngTar_HTE doc) {
    }
}
