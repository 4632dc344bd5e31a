package app.ads

import host.HostActivity

// Referencia Actividad
class ActivityHolder constructor(val activity: HostActivity)
