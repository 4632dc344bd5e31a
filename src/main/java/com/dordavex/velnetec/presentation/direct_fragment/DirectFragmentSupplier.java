/*
 * Defers one of three lookups on a DirectFragment until invoke is called, with type choosing
 * which: 0 yields its view-model store, 1 its creation extras, and any other value its view-model
 * factory.
 */
package com.dordavex.velnetec.presentation.direct_fragment;

public final class DirectFragmentSupplier implements G6.a_2 {

    // Selects which producer runs.
    public final int type;

    public final DirectFragment fragment;

    public DirectFragmentSupplier(DirectFragment directFragment, int type) {
        this.type = type;
        this.fragment = directFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return DirectFragment.viewModelStoreProducer(this.fragment);
            case 1:
                return DirectFragment.creationExtrasProducer(this.fragment);
            default:
                return DirectFragment.viewModelFactoryProducer(this.fragment);
        }
    }
}
