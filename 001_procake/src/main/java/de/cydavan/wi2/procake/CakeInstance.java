package de.cydavan.wi2.procake;

import de.cydavan.wi2.procake.data.model.Model;
import de.cydavan.wi2.procake.data.model.ModelFactory;
import de.cydavan.wi2.procake.data.objectpool.WriteableObjectPool;
import de.cydavan.wi2.procake.data.object.nest.utils.impl.NESTGraphBuilderImpl;
import de.cydavan.wi2.procake.io.ModelReader;
import de.cydavan.wi2.procake.io.XMLReader;
import de.cydavan.wi2.procake.similarity.SimilarityModel;
import de.cydavan.wi2.procake.similarity.SimilarityModelFactory;

import org.w3c.dom.Element;

/**
 * Starts an instance: loads its model from the composition and model files, its similarity model
 * and its case base.
 */
public class CakeInstance {

    /** The default composition: the classes every instance is composed of. */
    public static final String DEFAULT_COMPOSITION = "/de/cydavan/wi2/procake/composition.xml";
    /** The default similarity model. */
    public static final String DEFAULT_SIM = "/de/cydavan/wi2/procake/sim.xml";

    private CakeInstance() {
    }

    /**
     * Starts an instance with the default composition and similarity model, no domain model and no
     * case base.
     *
     * @return the empty case base
     */
    public static WriteableObjectPool start() {
        return start(DEFAULT_COMPOSITION, null, DEFAULT_SIM, null);
    }

    /**
     * Starts an instance from the given class path resources. A null path loads nothing for its
     * part.
     *
     * @param compositionPath the composition file
     * @param modelPath       the domain model file
     * @param simPath         the similarity model file
     * @param casebasePath    the case base file
     * @return the case base, holding its objects by id
     * @throws IllegalArgumentException if a file is missing or malformed
     */
    public static WriteableObjectPool start(String compositionPath, String modelPath, String simPath, String casebasePath) {
        Model model = new Model();
        for (String path : new String[] {compositionPath, modelPath}) {
            if (path != null) {
                ModelReader.read(model, path);
            }
        }
        ModelFactory.setDefaultModel(model);
        SimilarityModelFactory.setDefaultSimilarityModel(
                simPath == null ? new SimilarityModel() : SimilarityModel.read(model, simPath));
        WriteableObjectPool pool = new WriteableObjectPool();
        if (casebasePath != null) {
            NESTGraphBuilderImpl builder = new NESTGraphBuilderImpl();
            for (Element graph : XMLReader.children(XMLReader.readResource(casebasePath))) {
                pool.store(builder.createNESTGraphObject(graph));
            }
        }
        return pool;
    }
}
