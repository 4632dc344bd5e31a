package app.ads

import com.dordavex.velnetec.presentation.main_activity.MainActivity

// Referencia Actividad
class ActivityHolder constructor(val activity: MainActivity)
