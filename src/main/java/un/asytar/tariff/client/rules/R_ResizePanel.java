/*
 * Reacts to a form gaining focus by asking its selected page to resize its split panel, when that
 * page is a tariff query or section page; other pages are left unchanged.
 */
package un.asytar.tariff.client.rules;

import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.client.GUIFormGainFocusEvent;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.client.VP_Section;
import un.asytar.tariff.client.VP_TarQuery;

public class R_ResizePanel extends Rule implements C_Tar {
	public R_ResizePanel() { }
	
	public void apply(KernelEvent e) {
		// The cast requires this rule to be bound only to form-focus events.
		GUIFormGainFocusEvent ev = (GUIFormGainFocusEvent)e;
		VisualForm vf = ev.getForm();
		
		VisualPage vp = vf.getSelectedPage();
		
		if (vp instanceof VP_TarQuery)
			((VP_TarQuery)vp).resizeSplitPanel();
		else if(vp instanceof VP_Section )
			((VP_Section)vp).resizeSplitPanel();
	}
}
