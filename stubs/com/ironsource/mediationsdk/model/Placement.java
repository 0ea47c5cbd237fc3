// Stand-in for IronSource's mediation SDK (an ad service, not rebuilt here): only what IronSourceManager calls.
package com.ironsource.mediationsdk.model;

public class Placement {
}
