/*
 * Builds the requery entity model named "default" once, when the class is initialized, from the
 * fifteen entity types listed. Each addType call reads that entity's static $TYPE, so loading
 * Models also initializes every listed entity class. An entity type left out of this list is not
 * part of the model, even if its class exists.
 */
package com.ixberia.iom_learning_lib.model;

import com.ixberia.iom_learning_lib.model.chat.ChatMessageEntity;
import com.ixberia.iom_learning_lib.model.duel.DuelChallengeEntity;
import com.ixberia.iom_learning_lib.model.duel.DuelRoundEntity;
import com.ixberia.iom_learning_lib.model.resource.URLResourceEntity;
import com.ixberia.iom_learning_lib.model.tracking.LearningCardEventEntity;
import com.ixberia.iom_learning_lib.model.training.AnswerOptionEntity;
import com.ixberia.iom_learning_lib.model.training.FinalExamResultEntity;
import com.ixberia.iom_learning_lib.model.training.LearningCardEntity;
import com.ixberia.iom_learning_lib.model.training.ProgressGroupEntity;
import com.ixberia.iom_learning_lib.model.training.TrainingEntity;
import com.ixberia.iom_learning_lib.model.training.TrainingInfoEntity;
import com.ixberia.iom_learning_lib.model.user.AddressEntity;
import com.ixberia.iom_learning_lib.model.user.CompanyEntity;
import com.ixberia.iom_learning_lib.model.user.UserEntity;

import io.requery.meta.EntityModel;
import io.requery.meta.EntityModelBuilder;

public class Models
{
    /**
     * Any new entity class must have its $TYPE added to this chain to become part of DEFAULT;
     * build() then fixes the model as a static constant.
     */
    public static final EntityModel DEFAULT = new EntityModelBuilder( "default" )//
            .addType( AnswerOptionEntity.$TYPE ) //
            .addType( UserEntity.$TYPE ) //
            .addType( TrainingInfoEntity.$TYPE ) //
            .addType( AddressEntity.$TYPE ) //
            .addType( ChatMessageEntity.$TYPE ) //
            .addType( DuelChallengeEntity.$TYPE ) //
            .addType( TrainingEntity.$TYPE ) //
            .addType( DuelRoundEntity.$TYPE ) //
            .addType( URLResourceEntity.$TYPE ) //
            .addType( LearningCardEntity.$TYPE ) //
            .addType( ProgressGroupEntity.$TYPE ) //
            .addType( CompanyEntity.$TYPE ) //
            .addType( FinalExamResultEntity.$TYPE ) //
            .addType( LearningCardEventEntity.$TYPE ) //
            .addType( PropertyEntity.$TYPE ) //
            .build();

    /**
     * Private so the class serves only as the holder of DEFAULT and cannot be instantiated.
     */
    private Models()
    {
    }
}
