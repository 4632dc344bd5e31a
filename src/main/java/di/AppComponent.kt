/*
 * Declares the Dagger component that fills the injected fields of the decode and direct view
 * models.
 */
package di

import com.dordavex.velnetec.presentation.decoding_embed.viewModel.DecodeViewModel
import com.dordavex.velnetec.presentation.direct_fragment.viewModel.DirectViewModel
import dagger.Component

/**
 * The component's only source of objects is AppModule.
 */
@Component(modules = [AppModule::class])
interface AppComponent {
    fun inject(viewModel: DecodeViewModel)

    fun inject(viewModel: DirectViewModel)
}
