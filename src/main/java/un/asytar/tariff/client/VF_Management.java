package un.asytar.tariff.client;

import so.kernel.client.VisualForm;

import un.asytar.tariff.C_Tar;

/**
 * The form of the management operations; its page is the VP_Management.
 */
public class VF_Management extends VisualForm implements C_Tar {

    public VF_Management(String title) {
        super(title);
        // VP_TarQuery takes page 0 of this form as the VP_Management, so this page must stay
        // first.
        addPage(new VP_Management());
    }
}
