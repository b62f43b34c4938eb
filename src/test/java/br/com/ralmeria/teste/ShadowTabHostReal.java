package br.com.ralmeria.teste;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the framework's own TabHost run: Robolectric's ShadowTabHost keeps the tab indicators out of the TabWidget. */
@Implements(TabHost.class)
public class ShadowTabHostReal extends ShadowViewGroup {

	/** The framework's own TabHost.TabSpec, which the real TabHost reads. */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowTabSpecReal {
	}
}
