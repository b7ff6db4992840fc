/*
 * Adapts a retrieved NEST workflow toward a query workflow by greedy hill climbing over Drools
 * rules built from adaptation operators. execute assembles the operators, a RuleBaseGenerator and
 * the helper objects, then calls init, which builds the two rule sessions and the
 * HillClimbingObject and measures the starting similarity. Each round passes the same fact list to
 * the simulation session and then the application session, and the round repeats while the
 * similarity to the query rises. The operator interface and the hill-climbing object get a
 * reference back to this instance, and the rules change intermediateWorkflow through them. The
 * repository must be set before init, because renewFacts reads its operators.
 */
package de.cydavan.wi2.procake.adaptation.rules.impl;

import de.cydavan.wi2.procake.AlgorithmConfiguration;
import de.cydavan.wi2.procake.adaptation.AdaptationAlgorithm;
import de.cydavan.wi2.procake.adaptation.manager.AdaptationSession;
import de.cydavan.wi2.procake.adaptation.operator.AdaptationOperator;
import de.cydavan.wi2.procake.adaptation.operator.OperatorAdaptationParameters;
import de.cydavan.wi2.procake.adaptation.operator.impl.OperatorAdaptationImpl;
import de.cydavan.wi2.procake.adaptation.rules.DomainUtils;
import de.cydavan.wi2.procake.adaptation.rules.RuleAdaptationParameters;
import de.cydavan.wi2.procake.adaptation.rules.RuleOperatorAdaptationParameters;
import de.cydavan.wi2.procake.adaptation.rules.impl.result.DroolsOperatorAdaptationResultImpl;
import de.cydavan.wi2.procake.adaptation.rules.operator.DroolsOperatorInterface;
import de.cydavan.wi2.procake.adaptation.rules.operator.impl.HillClimbingObject;
import de.cydavan.wi2.procake.adaptation.rules.operator.impl.RuleBaseGenerator;
import de.cydavan.wi2.procake.adaptation.rules.util.DroolsUtil;
import de.cydavan.wi2.procake.data.object.DataObject;
import de.cydavan.wi2.procake.data.object.nest.NESTWorkflowObject;
import de.cydavan.wi2.procake.data.object.nest.utils.impl.NESTWorkflowValidatorImpl;
import de.cydavan.wi2.procake.data.objectpool.WriteableObjectPool;
import de.cydavan.wi2.procake.similarity.SimilarityCache;
import de.cydavan.wi2.procake.similarity.SimilarityModelFactory;
import de.cydavan.wi2.procake.similarity.SimilarityValuator;
import de.cydavan.wi2.procake.similarity.impl.FileBasedCaffeineSimilarityCache;
import de.cydavan.wi2.procake.similarity.nest.query.NESTQuery;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.time.StopWatch;
import org.kie.api.runtime.StatelessKieSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RuleOperatorAdaptation  extends AdaptationAlgorithm<NESTWorkflowObject, NESTQuery, AdaptationOperator> {
    public static final String ADAPTATION_ALGORITHM_NAME = "RuleOperatorAdaptation";

    public static final RuleOperatorAdaptationParameters[] AVAILABLE_PARAMETERS = RuleOperatorAdaptationParameters.values();

    private static final Logger logger = LoggerFactory.getLogger(RuleOperatorAdaptation.class);

    /**
     * Stateless sessions keep no working memory between execute calls, so every round passes the
     * full, freshly built fact list again.
     */
    StatelessKieSession simulationSession;
    StatelessKieSession applicationSession;
    NESTWorkflowObject retrievedWorkflow;
    /**
     * Working workflow that the rules change and that each similarity is measured on; it starts as
     * a copy of the retrieved workflow, so retrievedWorkflow keeps the original for the result.
     */
    NESTWorkflowObject intermediateWorkflow;
    NESTWorkflowObject queryWorkflow;
    SimilarityValuator simVal;

    RuleBaseGenerator repository;
    HillClimbingObject hillClimbingObject;
    /**
     * Facts for both sessions: the graph nodes and edges of intermediateWorkflow, all repository
     * operators, the operator interface and the hill-climbing object.
     */
    ArrayList<Object> facts;
    /**
     * Similarity of the unchanged copy to the query, measured once in init; every improvement
     * percentage is computed against it.
     */
    double initialSim;
    boolean useSimCache;
    DroolsOperatorInterface operatorInterface;

    FileBasedCaffeineSimilarityCache simCache;
    OperatorAdaptationImpl operatorAdaptation;
    DomainUtils domainUtils;

    WriteableObjectPool<NESTWorkflowObject> pool;

    public RuleOperatorAdaptation(){
        this.simVal = SimilarityModelFactory.newSimilarityValuator();
    }

    /**
     * Sets up a standalone run without the configuration used by execute; init must still be
     * called before any adaptation method, because the sessions and the hill-climbing object are
     * created there.
     */
    public RuleOperatorAdaptation(NESTWorkflowObject retrievedWf, NESTWorkflowObject queryWf, RuleBaseGenerator repository, boolean useSimCache, DroolsOperatorInterface operatorInterface){
        this.retrievedWorkflow=retrievedWf;
        this.intermediateWorkflow = (NESTWorkflowObject) retrievedWf.copy();
        this.queryWorkflow = queryWf;
        this.repository = repository;
        this.useSimCache = useSimCache;

        this.operatorInterface = operatorInterface;
        this.simVal = SimilarityModelFactory.newSimilarityValuator();
        facts = new ArrayList<>();
    }

    /**
     * Any failure here, including a missing rule file, is rethrown as IllegalStateException.
     * renewFacts at the end needs repository and operatorInterface to be set already.
     */
    public void init(String pathRuleBaseSimulation, String pathRuleBaseApplication){
        try{
            // A path given as a source-tree location, such as src/main/resources/rules/sim.drl, is
            // passed on as rules/sim.drl.
            this.simulationSession = DroolsUtil.createStatelessKieSession(pathRuleBaseSimulation.replace("src/main/resources/", ""));
            this.applicationSession = DroolsUtil.createStatelessKieSession(pathRuleBaseApplication.replace("src/main/resources/", ""));
            this.initialSim = getSimval(this.queryWorkflow, this.intermediateWorkflow);
            logger.info("Adaptation of retrieved workflow " + retrievedWorkflow.getId() + " starting with " +
                    "similarity of " + initialSim + ". Computing...");
            // The hill-climbing object starts with both the current and the best similarity equal
            // to initialSim, so only a rule that beats the unchanged workflow can count as better.
            this.hillClimbingObject = new HillClimbingObject();
            this.hillClimbingObject.setAdaptation(this);
            this.hillClimbingObject.setCurrentSim(this.initialSim);
            this.hillClimbingObject.setBestSim(this.initialSim);
            this.operatorInterface.setAdaptation(this);
            renewFacts();
        } catch (Exception e){
            throw new IllegalStateException("Rule operator adaptation could not be initialized", e);
        }
    }

    /**
     * Only stores the pool for later use in execute; no operators or rule bases are built until
     * execute runs.
     */
    @Override
    public WriteableObjectPool<NESTWorkflowObject> init(WriteableObjectPool<NESTWorkflowObject> pool, SimilarityCache simCache, AlgorithmConfiguration algorithmConfig, AlgorithmConfiguration globalConfig) {
        logger.info("Starting initialization of rule operator adaptation.");
        super.init(pool, simCache, algorithmConfig, globalConfig);
        this.pool = pool;

        return pool;
    }


    @Override
    public AdaptationSession<NESTWorkflowObject, NESTQuery> execute(AdaptationSession<NESTWorkflowObject, NESTQuery> adaptationSession, NESTQuery query){
        // createInstance returns null when a class cannot be loaded or instantiated, so a wrong
        // class name in the parameters shows up as a NullPointerException on the calls just below.
        this.operatorAdaptation = (OperatorAdaptationImpl) createInstance((String) getParameterOrDefault(RuleOperatorAdaptationParameters.OPERATOR_ADAPTATION_IMPLEMENTATION));
        this.domainUtils = (DomainUtils) createInstance((String) getParameterOrDefault(RuleOperatorAdaptationParameters.DOMAIN_UTILS_IMPLEMENTATION));
        this.operatorInterface = (DroolsOperatorInterface) createInstance((String) getParameterOrDefault(RuleOperatorAdaptationParameters.OPERATOR_INTERFACE_IMPLEMENTATION));

        operatorInterface.setDomainUtils(domainUtils);
        operatorInterface.setDataNodeDataClass((String) getParameterOrDefault(RuleOperatorAdaptationParameters.DATA_NODE_DATA_CLASS));
        operatorInterface.setTaskNodeDataClass((String) getParameterOrDefault(RuleOperatorAdaptationParameters.TASK_NODE_DATA_CLASS));

        operatorAdaptation.setAdaptationAlgorithmId(this.getAdaptationAlgorithmName());

        List<AdaptationOperator> operators;

        // Without supplied adaptation knowledge, the operators are learned by a separately
        // configured OperatorAdaptationImpl. The anchor-task and streamlet thresholds come from
        // this algorithm's own parameter set, and the other thresholds come from the operator
        // parameters.
        if (adaptationKnowledge == null) {
            AlgorithmConfiguration operatorConfig = new AlgorithmConfiguration();
            operatorConfig.setParameter("minHeadDataSim", getParameterOrDefault(OperatorAdaptationParameters.MIN_HEAD_DATA_SIM));
            operatorConfig.setParameter("minHeadProducerTaskSim", getParameterOrDefault(OperatorAdaptationParameters.MIN_HEAD_PRODUCER_TASK_SIM));
            operatorConfig.setParameter("minAnchorTaskSim", getParameterOrDefault(RuleOperatorAdaptationParameters.SIM_THRESHOLD_ANCHOR));
            operatorConfig.setParameter("minDeletionStreamletGraphSim", getParameterOrDefault(RuleOperatorAdaptationParameters.SIM_THRESHOLD_STREAMLETS));
            operatorConfig.setParameter("minWFPairSim", getParameterOrDefault(OperatorAdaptationParameters.MIN_WFPAIR_SIM));
            operatorAdaptation.setAlgorithmConfig(operatorConfig);
            operatorAdaptation.init(this.pool, null, operatorConfig, globalConfig);

            operators = operatorAdaptation.getAdaptationKnowledge().stream().toList();
        } else {
            operators = adaptationKnowledge.stream().toList();
        }

        repository = new RuleBaseGenerator(operators, domainUtils, this);
        repository.extractRuleBases();


        this.retrievedWorkflow=adaptationSession.getOriginCase();
        this.queryWorkflow = query.getQueryGraph();
        this.simVal = SimilarityModelFactory.newSimilarityValuator();

        // A new copy is made for every call, so repeated execute calls never build on a previous
        // run's changes.
        this.intermediateWorkflow = (NESTWorkflowObject) retrievedWorkflow.copy();
        this.facts = new ArrayList<>();

        init((String)algorithmConfig.getParameterOrDefault(RuleAdaptationParameters.PATH_SIMULATION_BASE), (String)algorithmConfig.getParameterOrDefault(RuleAdaptationParameters.PATH_APPLICATION_BASE));
        operatorInterface.setAdaptation(this);

        renewFacts();

        // The session's adapted case is the changed intermediateWorkflow. Its final similarity is
        // the best value reached, not the value after the last round that failed to improve.
        DroolsOperatorAdaptationResultImpl adaptationResult = executeWorkflowAdaptation();

        adaptationSession.setAdaptedCase((NESTWorkflowObject) adaptationResult.getAdaptedObject());
        adaptationSession.setInitSim(adaptationResult.getInitialSimilarity());
        adaptationSession.setFinalSim(adaptationResult.getFinalSimilarity());
        return adaptationSession;
    }


    /**
     * Runs rounds until one round fails to raise the similarity. A round's startingSim equals the
     * previous round's endSim, because only renewFacts runs between rounds. When the loop ends,
     * startingSim therefore holds the last improving result, and that value is reported as the
     * final similarity.
     */
    public DroolsOperatorAdaptationResultImpl executeWorkflowAdaptation() {
        DroolsOperatorAdaptationResultImpl adaptationResult = new DroolsOperatorAdaptationResultImpl();
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        double startingSim;
        double endSim;
        do {
            startingSim = getSimval(queryWorkflow, intermediateWorkflow);
            simulationSession.execute(facts);
            applicationSession.execute(facts);
            endSim = getSimval(queryWorkflow, intermediateWorkflow);
            if (endSim>startingSim){
                // The best rule id is read after both sessions have run. It is then reset to an
                // empty string, so the next round cannot report an id left over from this one.
                adaptationResult.addOperatorApplication(hillClimbingObject.getBestRuleId(), endSim, startingSim);
            }

            hillClimbingObject.setBestRuleId("");   //reset variables
            hillClimbingObject.setCurrentSim(endSim);
            // Facts are rebuilt because the application rules may have added or removed nodes and
            // edges of intermediateWorkflow.
            renewFacts();
        } while (endSim > startingSim);
        stopWatch.stop();

        // Improvement as a percentage of initialSim, rounded to three places. For example, initial
        // 0.5 and final 0.6 give 20.000. An initialSim of 0 makes the quotient infinite or NaN,
        // which new BigDecimal rejects with a NumberFormatException.
        BigDecimal improvement = new BigDecimal(((startingSim-initialSim)/initialSim)*100.0).setScale(3, RoundingMode.HALF_UP);

        double improvementPerSecond = 0.0;
        // The rate is computed only for a positive improvement. Example: 20.000 over 4000 ms gives
        // 20 / 4.0 = 5.000 percent per second.
        if (improvement.doubleValue() > 0) {
            improvementPerSecond = BigDecimal.valueOf((improvement.doubleValue()) / (stopWatch.getTime() / 1000.0)).setScale(3, RoundingMode.HALF_UP).doubleValue();
        }

        adaptationResult.setAdaptationTime(stopWatch.getTime());
        adaptationResult.setRetrievedObject(retrievedWorkflow);
        adaptationResult.setAdaptedObject(intermediateWorkflow);
        adaptationResult.setQueryObject(queryWorkflow);
        adaptationResult.setInitialSimilarity(initialSim);
        adaptationResult.setFinalSimilarity(startingSim);
        adaptationResult.setAdaptationImprovement(improvement.doubleValue());
        adaptationResult.setImprovementPerSecond(improvementPerSecond);

        // Records whether the adapted workflow passes NESTWorkflowValidatorImpl. The result is
        // returned either way, so callers must check this flag.
        adaptationResult.setConsistent(new NESTWorkflowValidatorImpl(intermediateWorkflow).isValidWorkflow());

        return adaptationResult;
    }

    /**
     * Same loop as the untimed version, but it also stops once the elapsed time reaches the limit.
     * The time is checked only after a round ends, so a round started just before the limit still
     * completes. Each improving round also records a snapshot of elapsed milliseconds and
     * similarity.
     */
    public DroolsOperatorAdaptationResultImpl executeWorkflowAdaptation(int timeLimitSec) {
        DroolsOperatorAdaptationResultImpl adaptationResult = new DroolsOperatorAdaptationResultImpl();
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        double startingSim;
        double endSim;
        do {
            startingSim = getSimval(queryWorkflow, intermediateWorkflow);
            simulationSession.execute(facts);
            applicationSession.execute(facts);
            endSim = getSimval(queryWorkflow, intermediateWorkflow);
            if (endSim>startingSim){
                adaptationResult.addOperatorApplication(hillClimbingObject.getBestRuleId(), endSim, startingSim);
                adaptationResult.addFitnessSnapshot(stopWatch.getTime(), endSim);
            }

            hillClimbingObject.setBestRuleId("");   //reset variables
            hillClimbingObject.setCurrentSim(endSim);
            renewFacts();
        } while (endSim > startingSim && stopWatch.getTime() < timeLimitSec*1000L);
        stopWatch.stop();

        BigDecimal improvement = new BigDecimal(((startingSim-initialSim)/initialSim)*100.0).setScale(3, RoundingMode.HALF_UP);
        double improvementPerSecond = 0.0;
        if (improvement.doubleValue() > 0) {
            improvementPerSecond = BigDecimal.valueOf((improvement.doubleValue()) / (stopWatch.getTime() / 1000.0)).setScale(3, RoundingMode.HALF_UP).doubleValue();
        }

        adaptationResult.setAdaptationTime(stopWatch.getTime());
        adaptationResult.setRetrievedObject(retrievedWorkflow);
        adaptationResult.setAdaptedObject(intermediateWorkflow);
        adaptationResult.setQueryObject(queryWorkflow);
        adaptationResult.setInitialSimilarity(initialSim);
        adaptationResult.setFinalSimilarity(startingSim);
        adaptationResult.setAdaptationImprovement(improvement.doubleValue());
        adaptationResult.setImprovementPerSecond(improvementPerSecond);


        adaptationResult.setConsistent(new NESTWorkflowValidatorImpl(intermediateWorkflow).isValidWorkflow());

        return adaptationResult;
    }

    
    /**
     * Applies one named operator without simulation: the id is placed on the hill-climbing object
     * as if the simulation had chosen it, and then only the application session runs. The
     * improvement is measured against initialSim rather than startingSim and rounded to two
     * places. No query object or per-second rate is set on the result.
     */
    public DroolsOperatorAdaptationResultImpl applyOperator(String operatorID) {
        DroolsOperatorAdaptationResultImpl adaptationResult = new DroolsOperatorAdaptationResultImpl();
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        double startingSim = getSimval(queryWorkflow, intermediateWorkflow);

        hillClimbingObject.setBestRuleId(operatorID);
        applicationSession.execute(facts);
        double endSim = getSimval(queryWorkflow, intermediateWorkflow);

        stopWatch.stop();

        BigDecimal improvement = new BigDecimal(((endSim-initialSim)/initialSim)*100.0).setScale(2, RoundingMode.HALF_UP);
        adaptationResult.setAdaptationTime(stopWatch.getTime());
        adaptationResult.setRetrievedObject(retrievedWorkflow);
        adaptationResult.setAdaptedObject(intermediateWorkflow);
        adaptationResult.setInitialSimilarity(initialSim);
        adaptationResult.setFinalSimilarity(endSim);
        adaptationResult.setAdaptationImprovement(improvement.doubleValue());

        adaptationResult.setConsistent(new NESTWorkflowValidatorImpl(intermediateWorkflow).isValidWorkflow());

        return adaptationResult;
    }


    /**
     * A new list is built instead of clearing the old one. Nodes and edges are added in sorted
     * order so that each round inserts facts in the same sequence.
     */
    private void renewFacts(){
        this.facts = new ArrayList<>();
        this.facts.addAll(RuleAdaptation.asSortedList(this.intermediateWorkflow.getGraphNodes()));
        this.facts.addAll(RuleAdaptation.asSortedList(this.intermediateWorkflow.getGraphEdges()));
        this.facts.addAll(this.repository.getOperators());
        this.facts.add(this.operatorInterface);
        this.facts.add(this.hillClimbingObject);
    }


    /**
     * Needs a class with a no-argument constructor. A missing class, a constructor that is not
     * accessible or a constructor that throws is only logged, and the method returns null instead
     * of throwing.
     */
    public Object createInstance(String className){
        try {
            Class<?> loadedClass = Class.forName(className);
            Constructor<?> constructor = loadedClass.getDeclaredConstructor();
            return constructor.newInstance();
        } catch (ClassNotFoundException e) {
            logger.error("Class not found: " + className);
        } catch (ReflectiveOperationException e) {
            logger.error("Error creating instance of " + className + ": " + e.getMessage());
        }
        return null;
    }


    /**
     * Argument order matters: the query comes first and the case second, as passed to
     * computeSimilarity.
     */
    public double getSimval(DataObject query, DataObject caze){
        return this.simVal.computeSimilarity(query, caze).getValue();
    }

    @Override
    public boolean usesAdaptationKnowledge() {
        return true;
    }

    /**
     * Returns null until init has run.
     */
    public HillClimbingObject getHillClimbingObject() {
        return hillClimbingObject;
    }

    public NESTWorkflowObject getQueryObject() {
        return this.queryWorkflow;
    }
    /**
     * Replaces the working workflow, which the rules reach through the reference they receive via
     * setAdaptation. The facts still hold the old graph's nodes and edges until renewFacts runs at
     * the end of the round.
     */
    public void setIntermediateWorkflow(NESTWorkflowObject workflow) {
        this.intermediateWorkflow = workflow;
    }

    @Override
    public String getAdaptationAlgorithmName() {
        return ADAPTATION_ALGORITHM_NAME;
    }
}
